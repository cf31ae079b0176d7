/*
 * Lists paid outside orders one page at a time and lets the user filter them by account suffix.
 * Pages are requested through OutsideOrderModel with a since id. Zero asks for the first page;
 * otherwise the id of the last loaded order asks for the next one. A response with since_id 0
 * replaces the kept list and any other response extends it. Placed or cancelled orders are dropped
 * from the list, and each change to the kept list goes to the OutsideOrdersListener.
 */
package com.dortevel.menu.ui.business.mobile.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.business.mobile.confirm.OutsideOrderListItem;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.order.ActionListener;
import com.dortevel.menu.model.order.OutsideOrderModel;
import com.dortevel.menu.model.cloud.mobile.outside.CancelOutsideOrderResponse;
import com.dortevel.menu.model.cloud.mobile.outside.GetOutsideOrderListRequest;
import com.dortevel.menu.model.cloud.mobile.outside.GetOutsideOrderListResponse;
import com.dortevel.menu.model.cloud.mobile.outside.OrderOutsideResponse;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.OutsideOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 外网订单列表Fragment
 */
public class OutsideOrderListFragment extends BaseFragment implements ActionListener {

    /**
     * 分页大小
     */
    private static final int PAGE_SIZE = 10;

    /**
     * This fragment becomes the model's view in onCreateView, so request progress and failures
     * come back to hideLoading and showFailure.
     */
    private OutsideOrderModel model = new OutsideOrderModel(AppEventBus.getInstance());
    private OutsideOrdersListener listener;

    private PullToRefreshListView listView;
    private OutsideOrderListAdapter adapter;

    /**
     * Null until the first page arrives. Search and pull-up both check for null, and a since_id-0
     * response swaps in the response's own list.
     */
    private List<OutsideOrderListItem> orders;

    public static OutsideOrderListFragment newInstance() {
        return new OutsideOrderListFragment();
    }

    public void setListener(OutsideOrdersListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_outside_order_list, container, false);
        initViews(view);
        model.setView(this);
        AppEventBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page, requested after the bus registration in onCreateView so the response is
        // received.
        model.loadOrderList(PAGE_SIZE, 0, GetOutsideOrderListRequest.STATUS_PAID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
    }

    private void initViews(View view) {
        initHeader(view);

        listView = (PullToRefreshListView) view.findViewById(R.id.lv_outside_order_list);
        // Pulling down reloads the first page; pulling up asks for the page after the last loaded
        // order.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new OutsideOrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.logDebug("onPullDownToRefresh");
                model.loadOrderList(PAGE_SIZE, 0, GetOutsideOrderListRequest.STATUS_PAID);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.logDebug("onPullUpToRefresh");
                // With no loaded orders there is no id to continue from, so no request is made.
                if (orders != null && orders.size() >= 1) {
                    // If the last loaded order has id 57, this asks for 10 paid orders with since
                    // id 57; onEvent(GetOutsideOrderListResponse) then appends or replaces based
                    // on the response's since_id.
                    int id = orders.get(orders.size() - 1).id;
                    model.loadOrderList(PAGE_SIZE, id, GetOutsideOrderListRequest.STATUS_PAID);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OutsideOrderListItem order = (OutsideOrderListItem) parent.getAdapter().getItem(position);
                // As in the status list, our adapter's selection is one below the raw click
                // position used to read the item.
                adapter.setSelectedPosition(position - 1);
                AppEventBus.getInstance().post(order);
            }
        });
    }

    /**
     * Case-sensitive substring match on account_suffix; the kept list is untouched, and nothing
     * happens before the first page arrives.
     */
    public void onEvent(String number) {
        if (orders != null) {
            List<OutsideOrderListItem> items = new ArrayList<OutsideOrderListItem>();
            for (OutsideOrderListItem item : orders) {
                if (item.account_suffix.contains(number)) {
                    items.add(item);
                }
            }
            adapter.setItems(items);
        }
    }

    public void onEvent(GetOutsideOrderListResponse resp) {
        // since_id 0 means a first page, so the response list becomes the kept list. Any other
        // value appends to it, so a later page of 10 grows 10 kept orders to 20.
        if (resp.since_id == 0) {
            orders = resp.orders;
        } else {
            orders.addAll(resp.orders);
        }
        adapter.setItems(orders);
        if (listener != null) {
            listener.onOutsideOrdersChanged(orders);
        }
    }

    /**
     * An order that has been placed leaves the paid list.
     */
    public void onEvent(OrderOutsideResponse resp) {
        removeOrder(resp.id);
    }

    /**
     * A cancelled order leaves the list the same way.
     */
    public void onEvent(CancelOutsideOrderResponse resp) {
        removeOrder(resp.id);
    }

    /**
     * Linear scan that removes only the first order with a matching id. An unknown id leaves the
     * list as it was, but the adapter and listener are still refreshed.
     */
    private void removeOrder(int orderId) {
        for (int i = 0; i < orders.size(); ++i) {
            if (orders.get(i).id == orderId) {
                orders.remove(i);
                break;
            }
        }
        adapter.setItems(orders);
        if (listener != null) {
            listener.onOutsideOrdersChanged(orders);
        }
    }

    private void initHeader(View view) {
        View headerView = view.findViewById(R.id.ll_order_list_header);
        TextView mobileNumberTxt = (TextView) headerView.findViewById(R.id.tv_mobile_number);
        TextView headerDishCount = (TextView) headerView.findViewById(R.id.tv_dish_count);
        TextView headerTotal = (TextView) headerView.findViewById(R.id.tv_order_total);
        TextView appointmentTimeTxt = (TextView) headerView.findViewById(R.id.tv_appointment_time);
        mobileNumberTxt.setText(R.string.mobile_number);
        headerDishCount.setText(R.string.mobile_dish_qty);
        headerTotal.setText(R.string.amount);
        appointmentTimeTxt.setText(R.string.appointment_time);

        int grayColor = getResources().getColor(R.color.light_gray);
        mobileNumberTxt.setBackgroundColor(grayColor);
        headerDishCount.setBackgroundColor(grayColor);
        headerTotal.setBackgroundColor(grayColor);
        appointmentTimeTxt.setBackgroundColor(grayColor);
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
        // Ends the pull indicator for both pull-down and pull-up loads.
        listView.onRefreshComplete();
    }

    @Override
    public void showFailure(String message) {
        // Only reports the failure; unlike the status list, no retry is scheduled.
        showTitle(message);
    }

    /**
     * Receives the whole kept list after each load or removal, never a search result.
     */
    public interface OutsideOrdersListener {
        void onOutsideOrdersChanged(List<OutsideOrderListItem> outsideOrders);
    }

}
