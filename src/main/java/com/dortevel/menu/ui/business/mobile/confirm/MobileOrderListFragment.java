/*
 * Shows the client orders of one status in a pull-to-refresh list, backed by the order cache it
 * shares with its parent MobileOrderMainFragment. Full order lists, pushed updates, status
 * switches and search text arrive as bus events through the onEvent overloads. Each handler either
 * rebuilds or edits the cache or just filters it, then refills the adapter from the current
 * status's map. After each change to the cache contents, fresh per-status counts go to the
 * StatusCountListener. A full list or a failed load schedules one delayed reload, and
 * onDestroyView cancels any reload still pending.
 */
package com.dortevel.menu.ui.business.mobile.confirm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderListItem;
import com.dortevel.menu.model.order.ActionListener;
import com.dortevel.menu.model.order.ClientOrderController;
import com.dortevel.menu.model.cloud.mobile.OrderClientResponse;
import com.dortevel.menu.model.cloud.mobile.ReceiveClientOrderResponse;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.MobileOrderListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MobileOrderListFragment extends BaseFragment implements ActionListener {

    /**
     * 定时刷新订单的时间间隔
     */
    private static final int REFRESH_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * The only message this handler sees; removeMessages with it before every send keeps at most
     * one reload pending.
     */
    private static final int MSG_REFRESH = 1;

    private PullToRefreshListView listView;
    private MobileOrderListAdapter adapter;

    /**
     * Starts from the "status" argument and is replaced by OrderStatusBean events; only its id is
     * used, as the key for cache lookups.
     */
    private OrderStatusBean status;
    /**
     * Not created here but taken from the parent in onAttach, so every onEvent handler needs the
     * fragment to be attached first.
     */
    private ClientOrderCache orderCache;
    /**
     * May be null; every notification checks it before calling.
     */
    private StatusCountListener listener;

    /**
     * This fragment becomes the controller's view in onCreateView, so its load progress and
     * failures come back to hideLoading and showFailure here.
     */
    private ClientOrderController orderModel = new ClientOrderController(AppEventBus.getInstance());

    /**
     * Each delayed message triggers exactly one reload through the controller; returning true
     * marks the message handled.
     */
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            orderModel.loadOrderList();
            return true;
        }
    });

    /**
     * The status id travels in the arguments under "status" and is read back by readStatusArgument
     * when the view is created.
     */
    public static MobileOrderListFragment newInstance(int status) {
        MobileOrderListFragment fragment = new MobileOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(StatusCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the parent fragment to be a MobileOrderMainFragment; any other parent
        // fails here with a ClassCastException.
        orderCache = ((MobileOrderMainFragment) getParentFragment()).orderCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_order_list, container, false);
        initViews(view);
        readStatusArgument();
        orderModel.setView(this);
        // Registering last means bus events only arrive once the adapter, the list and the current
        // status exist.
        AppEventBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
        // Drops a pending reload so the handler does not start a load after the view is gone.
        refreshHandler.removeMessages(MSG_REFRESH);
    }

    private void readStatusArgument() {
        int status = getArguments().getInt("status");
        this.status = new OrderStatusBean(status);
    }

    private void initViews(View view) {
        initHeader(view);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_order_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new MobileOrderListAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                orderModel.loadOrderList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClientOrderListItem order = (ClientOrderListItem) parent.getAdapter().getItem(position);
                // The item is read from the parent adapter at the raw click position, but the
                // selection stored in our adapter is one lower: clicking position 3 selects index
                // 2, and the moveToStatus handlers later read that index.
                adapter.setSelectedPosition(position - 1);
                AppEventBus.getInstance().post(order);
            }
        });
    }

    private void initHeader(View view) {
        View headerView = view.findViewById(R.id.ll_order_list_header);
        TextView headerTablename = (TextView) headerView.findViewById(R.id.tv_table_name);
        TextView headerDishCount = (TextView) headerView.findViewById(R.id.tv_dish_count);
        TextView headerTotal = (TextView) headerView.findViewById(R.id.tv_order_total);
        TextView headerCount = (TextView) headerView.findViewById(R.id.tv_order_count);
        TextView headerStatus = (TextView) headerView.findViewById(R.id.tv_order_status);
        headerTablename.setText(R.string.label_table);
        headerDishCount.setText(R.string.mobile_dish_qty);
        headerTotal.setText(R.string.amount);
        headerCount.setText(R.string.order_count);
        headerStatus.setText(R.string.status);

        int grayColor = getResources().getColor(R.color.light_gray);
        headerTablename.setBackgroundColor(grayColor);
        headerDishCount.setBackgroundColor(grayColor);
        headerTotal.setBackgroundColor(grayColor);
        headerCount.setBackgroundColor(grayColor);
        headerStatus.setBackgroundColor(grayColor);
    }

    /**
     * Filters only the current status's map, case-insensitively against table_sn or table_name; a
     * search of "a1" keeps a table whose table_sn is "A12". The cache itself is untouched, so the
     * next refill shows every order again.
     */
    public void onEvent(String search) {
        List<ClientOrderListItem> orders = new ArrayList<ClientOrderListItem>();
        ArrayMap<Long, ClientOrderListItem> allOrders = orderCache.getOrdersByStatus(status.id);
        String keyword = search.toLowerCase();
        for (ClientOrderListItem item : allOrders.values()) {
            if (item.table_sn.toLowerCase().contains(keyword) || item.table_name.toLowerCase().contains(keyword)) {
                orders.add(item);
            }
        }
        adapter.setItems(orders);
    }

    public void onEvent(OrderStatusBean status) {
        this.status = status;
        ArrayMap<Long, ClientOrderListItem> orders = orderCache.getOrdersByStatus(this.status.id);
        adapter.setItems(orders.values());
    }

    /**
     * Rebuilds the whole cache: each item goes into its status's map keyed by table_id, so a later
     * item for the same table and status replaces the earlier one. An item whose status has no map
     * in the cache throws instead of being dropped.
     */
    public void onEvent(List<ClientOrderListItem> listItems) {
        orderCache.clear();
        for (ClientOrderListItem item : listItems) {
            ArrayMap<Long, ClientOrderListItem> orders = orderCache.getOrdersByStatus(item.status.id);
            if (orders == null) {
                throw new RuntimeException("this status is impossible:" + item.status);
            } else {
                orders.put(item.table_id, item);
                orderCache.addPendingTable(item.table_id);
            }
        }
        ArrayMap<Long, ClientOrderListItem> allOrders = orderCache.getOrdersByStatus(status.id);
        adapter.setItems(allOrders.values());
        if (listener != null) {
            listener.onStatusCountsChanged(buildStatusCounts());
        }

        // Cancels any earlier timer before starting a new one, so repeated list events never stack
        // up reloads.
        refreshHandler.removeMessages(MSG_REFRESH);
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
    }

    /**
     * Moves the order at the adapter's selected index out of the current status into RECEIVED, so
     * it depends on an earlier item click having set that selection.
     */
    public void onEvent(ReceiveClientOrderResponse.ReceiveClientOrdersEvent event) {
        int position = adapter.getSelectedPosition();
        moveToStatus(position, OrderStatusBean.STATUS_RECEIVED);
    }

    /**
     * Same as the receive case, but the selected order is moved into CREATED.
     */
    public void onEvent(OrderClientResponse.OrderClientEvent event) {
        int position = adapter.getSelectedPosition();
        moveToStatus(position, OrderStatusBean.STATUS_CREATED);
    }

    /**
     * NOTIFY only redraws the rows. DEL re-reads the current status from the cache and resends the
     * counts. UPDATE merges the pushed orders into the cache. REFRESH asks the server for a full
     * list.
     */
    public void onEvent(EventMessage message) {
        if (message.what == EventMessage.MSG_CLIENT_ORDER_NOTIFY) {
            adapter.notifyDataSetChanged();
        } else if (message.what == EventMessage.MSG_CLIENT_ORDER_DEL) {
            refreshList();
        } else if (message.what == EventMessage.MSG_CLIENT_ORDER_UPDATE) {
            List<ClientOrderListItem> pushOrders = (List<ClientOrderListItem>) message.obj;
            // Every pushed table is removed before any is inserted, so no insert from this batch
            // is undone by another item's removal later in the loop.
            for (ClientOrderListItem item : pushOrders) {
                orderCache.removeTable(item.table_id);
            }
            for (ClientOrderListItem item : pushOrders) {
                // When the cache reports the table as processing under that status, the order is
                // held as a pending order rather than placed in the visible map.
                if (orderCache.isProcessing(item.status.id, item.table_id)) {
                    orderCache.putPendingOrder(item.status.id, item.table_id, item);
                } else {
                    ArrayMap<Long, ClientOrderListItem> orders = orderCache.getOrdersByStatus(item.status.id);
                    orders.put(item.table_id, item);
                    orderCache.addPendingTable(item.table_id);
                }
            }
            ArrayMap<Long, ClientOrderListItem> allOrders = orderCache.getOrdersByStatus(status.id);
            adapter.setItems(allOrders.values());
            if (listener != null) {
                listener.onStatusCountsChanged(buildStatusCounts());
            }
        } else if (message.what == EventMessage.MSG_CLIENT_ORDER_REFRESH) {
            orderModel.loadOrderList();
        }
    }

    private void refreshList() {
        ArrayMap<Long, ClientOrderListItem> orders = orderCache.getOrdersByStatus(status.id);
        adapter.setItems(orders.values());

        if (listener != null) {
            listener.onStatusCountsChanged(buildStatusCounts());
        }
    }

    /**
     * Looks up the order at the given adapter index and transfers its table from the current
     * status to toId in the cache. It then redraws the current status and the counts.
     */
    private void moveToStatus(int position, int toId) {
        ClientOrderListItem item = adapter.getOrderItem(position);
        long tableId = item.table_id;
        orderCache.transferOrder(status.id, toId, tableId);
        ArrayMap<Long, ClientOrderListItem> orders = orderCache.getOrdersByStatus(status.id);
        adapter.setItems(orders.values());
        if (listener != null) {
            listener.onStatusCountsChanged(buildStatusCounts());
        }
    }

    /**
     * The four statuses are always built in the order NEW, RECEIVED, CREATED, CLOSED; the parent
     * reads index 0 as the new-order count, so this order must not change. Each call makes fresh
     * beans, each counted from the size of its cache map.
     */
    private List<OrderStatusBean> buildStatusCounts() {
        List<OrderStatusBean> list = new ArrayList<OrderStatusBean>();
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_NEW));
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_RECEIVED));
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_CREATED));
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_CLOSED));

        for (int i = 0; i < list.size(); ++i) {
            OrderStatusBean status = list.get(i);
            status.count = orderCache.getOrdersByStatus(status.id).size();
        }

        return list;
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh indicator, whether the load was started by a pull or by the
        // timer.
        listView.onRefreshComplete();
    }

    @Override
    public void showFailure(String message) {
        showTitle(message);
        // A failed load still schedules the next periodic reload while the view exists.
        refreshHandler.removeMessages(MSG_REFRESH);
        if (getView() != null) {
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
        }
    }

    /**
     * Receives the four counted status beans from buildStatusCounts after every change to the
     * cache contents.
     */
    public interface StatusCountListener {
        void onStatusCountsChanged(Collection<OrderStatusBean> status);
    }

}
