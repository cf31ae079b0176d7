/*
 * Shows the detail of the mobile order selected in the parent MobileOrderMainFragment and runs
 * receive, modify, place, close, reject and cancel actions on it. Bus events drive it: an
 * OrderStatusBean sets the mode and buttons, a ClientOrderListItem selects an order, and
 * controller response events finish actions. Details, tables and a per-table processing mark live
 * in the parent's ClientOrderCache. Each request marks its table with putProcessingOrder, and the
 * matching response handler or showFailure lifts the mark with restoreOrder. Destructive actions
 * first open an InquiryDialog, and the outcome arrives in onActivityResult.
 */
package com.dortevel.menu.ui.business.mobile.confirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderListItem;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.order.ActionListener;
import com.dortevel.menu.model.order.ClientOrderController;
import com.dortevel.menu.model.cache.CurrentOrderItems;
import com.dortevel.menu.model.cloud.mobile.CancelClientOrderResponse;
import com.dortevel.menu.model.cloud.mobile.GetClientOrderDetailResponse;
import com.dortevel.menu.model.cloud.mobile.OrderClientResponse;
import com.dortevel.menu.model.cloud.mobile.ReceiveClientOrderResponse;
import com.dortevel.menu.model.cloud.mobile.RejectClientOrderResponse;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.MobileOrderDetailAdapter;
import com.dortevel.menu.ui.business.order.TableOrderActivity;
import com.dortevel.menu.ui.dialog.InquiryDialog;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机订单详情
 */
public class MobileOrderDetailFragment extends BaseFragment implements ActionListener {
    /**
     * Both the single-item cancel and the close-all button use this code, so both end in
     * cancelOrders.
     */
    private static final int REQUEST_CONFIRM_DELETE = 100;
    private static final int REQUEST_REJECT = 101;

    private LinearLayout operatorLayout;
    private Button receiveButton;
    private TextView tableSnText;
    private TextView dinnerCountText;
    private TextView sendCountText;
    private TextView dishesTotalText;
    private ExpandableListView orderList;
    private MobileOrderDetailAdapter adapter;
    /**
     * Detail groups of selectedOrder, taken from the cache or from a detail response and re-read
     * after a split.
     */
    private List<ClientOrderDetailItem> orderDetails;

    /**
     * Null after clearDetail; the response handlers and showFailure read its table_id, so they
     * expect an order to still be selected.
     */
    private ClientOrderListItem selectedOrder;
    /**
     * The orderCache field of the parent fragment.
     */
    private ClientOrderCache callback;
    /**
     * setView(this) in onCreateView routes the controller's loading and failure callbacks to the
     * ActionListener methods here.
     */
    private ClientOrderController orderService = new ClientOrderController(AppEventBus.getInstance());
    /**
     * Holds the items waiting for a confirmation dialog; filled before the dialog opens and read
     * in onActivityResult.
     */
    private List<ClientOrderDetailItem> selectedItems = new ArrayList<>();

    public static MobileOrderDetailFragment newInstance() {
        return new MobileOrderDetailFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment only works as a child of MobileOrderMainFragment; any other
        // parent throws ClassCastException.
        callback = ((MobileOrderMainFragment) getParentFragment()).orderCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_order_detail, container, false);
        initViews(view);
        orderService.setView(this);
        // Registration is tied to the view's lifetime (undone in onDestroyView) because every
        // handler writes to views.
        AppEventBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A dismissed or declined dialog leaves the items and the processing state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONFIRM_DELETE:
                orderService.cancelOrders(selectedItems);
                // Marks the table as processing under the current mode. Response handlers and
                // showFailure undo this with restoreOrder.
                callback.putProcessingOrder(adapter.getMode(), selectedOrder.table_id, selectedOrder);
                break;
            case REQUEST_REJECT:
                // Same pattern as the cancel case: send the request, then mark the table as
                // processing.
                orderService.rejectOrders(selectedItems);
                callback.putProcessingOrder(adapter.getMode(), selectedOrder.table_id, selectedOrder);
                break;
        }
    }

    private void initViews(View rootView) {
        tableSnText = (TextView) rootView.findViewById(R.id.tv_table_sn);
        dinnerCountText = (TextView) rootView.findViewById(R.id.tv_dinner_count);
        sendCountText = (TextView) rootView.findViewById(R.id.tv_send_count);
        dishesTotalText = (TextView) rootView.findViewById(R.id.tv_dishes_total);
        orderList = (ExpandableListView) rootView.findViewById(R.id.elv_order_detail);

        adapter = new MobileOrderDetailAdapter(getActivity());
        orderList.setAdapter(adapter);
        orderList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups stay expanded as refreshTotals
                // leaves them.
                return true;
            }
        });

        adapter.setListener(new MobileOrderDetailAdapter.OnOrderActionListener() {
            @Override
            public void onRejectClick(ClientOrderDetailItem orderDetail) {
                // Only the tapped detail group is rejected.
                selectedItems.clear();
                selectedItems.add(orderDetail);
                startActivityForResult(InquiryDialog.createIntent(getString(R.string.warm_prompt), getString(R.string.waring_reject_mobile_order)), REQUEST_REJECT);
            }

            @Override
            public void onCancelClick(ClientOrderDetailItem orderDetail) {
                selectedItems.clear();
                selectedItems.add(orderDetail);
                startActivityForResult(InquiryDialog.createIntent(getString(R.string.warm_prompt), getString(R.string.waring_del_mobile_order)), REQUEST_CONFIRM_DELETE);
            }
        });

        initOperatorButtons(rootView);
    }

    private void initOperatorButtons(View rootView) {
        operatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_operator);
        receiveButton = (Button) rootView.findViewById(R.id.btn_order_receive);
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOperate()) {
                    // Receiving covers every detail group of the order, not just one.
                    orderService.receiveOrders(orderDetails);
                    callback.putProcessingOrder(adapter.getMode(), selectedOrder.table_id, selectedOrder);
                }
            }
        });

        rootView.findViewById(R.id.btn_order_mod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOperate()) {
                    // Works on the cached table object, overwriting its sn and customer_count with
                    // the mobile order's values.
                    TableBean table = callback.getTable(selectedOrder.table_id);
                    table.sn = selectedOrder.table_sn;
                    table.customer_count = selectedOrder.customers;
                    // The current-order buffer is bound to the table first and then emptied, so it
                    // holds only the mobile items added below.
                    CurrentOrderItems.loadForTable(table);
                    CurrentOrderItems.clearItems();
                    for (ClientOrderDetailItem orderDetail : orderDetails) {
                        for (OrderItemBean orderItem : orderDetail.items) {
                            // Each item records its own id as client_order_item_id before being
                            // copied into the buffer. Unlike the other actions, this one does not
                            // mark the table as processing.
                            orderItem.client_order_item_id = orderItem.id;
                            CurrentOrderItems.addItem(orderItem);
                        }
                    }
                    startActivity(TableOrderActivity.createMobileIntent(getContext(), table, adapter.getGroupIds()));
                }
            }
        });
        rootView.findViewById(R.id.btn_order_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOperate()) {
                    // 提交订单，并等待回调
                    orderService.placeOrder(selectedOrder.table_id, orderDetails);
                    callback.putProcessingOrder(adapter.getMode(), selectedOrder.table_id, selectedOrder);
                }
            }
        });

        rootView.findViewById(R.id.btn_order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOperate()) {
                    selectedItems.clear();
                    // Closing confirms every detail group at once and is sent as a cancel of all
                    // of them.
                    selectedItems.addAll(orderDetails);
                    startActivityForResult(InquiryDialog.createIntent(getString(R.string.warm_prompt), getString(R.string.waring_close_mobile_orders)), REQUEST_CONFIRM_DELETE);
                }
            }
        });
    }

    /**
     * A fast repeated click is ignored without a message; an empty detail list shows a toast
     * instead.
     */
    private boolean canOperate() {
        if (ViewClicks.isFastClick()) {
            return false;
        } else if (adapter.getGroupCount() == 0) {
            showToastRes(R.string.toast_please_select_mobile_list_item);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sums qty and the stored price field over every item in every group; e.g. items (qty 2, price
     * 10) and (qty 1, price 5) show 3.00 and 15.00.
     */
    private void refreshTotals() {
        adapter.setItems(orderDetails);
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            orderList.expandGroup(i);
        }

        float totalQty = 0;
        float totalPrice = 0;
        for (ClientOrderDetailItem groupItem : orderDetails) {
            for (OrderItemBean orderItem : groupItem.items) {
                totalQty += orderItem.qty;
                totalPrice += orderItem.price;
            }
        }
        sendCountText.setText(ReportUtil.formatTwoDecimals(totalQty));
        dishesTotalText.setText(ReportUtil.formatTwoDecimals(totalPrice));
    }

    /**
     * Resets the selection and the visible fields; orderDetails itself is left as it was.
     */
    private void clearDetail() {
        selectedOrder = null;
        adapter.clearItems();
        dinnerCountText.setText("");
        tableSnText.setText("");
        sendCountText.setText("");
        dishesTotalText.setText("");
    }

    /**
     * New orders show the operator bar with receive, received orders hide only receive, and
     * created or closed orders hide the whole bar; other ids leave visibility as it was. The mode
     * then changes and the old detail is cleared.
     */
    public void onEvent(OrderStatusBean status) {
        switch (status.id) {
            case OrderStatusBean.STATUS_NEW:
                operatorLayout.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.VISIBLE);
                break;
            case OrderStatusBean.STATUS_RECEIVED:
                operatorLayout.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.GONE);
                break;
            case OrderStatusBean.STATUS_CREATED:
            case OrderStatusBean.STATUS_CLOSED:
                operatorLayout.setVisibility(View.GONE);
                break;
        }
        adapter.setMode(status.id);
        clearDetail();
    }

    public void onEvent(ClientOrderListItem orderData) {
        // The order is looked up in the cache by status and table id instead of using the posted
        // item.
        selectedOrder = callback.getOrdersByStatus(orderData.status.id).get(orderData.table_id);
        tableSnText.setText(orderData.table_name);
        dinnerCountText.setText(String.valueOf(orderData.customers));

        orderDetails = callback.getDetails(adapter.getMode(), selectedOrder.table_id);
        // Cached details are used only when their count equals order_count and the cache holds a
        // pending table; e.g. 2 cached groups for an order_count of 3 trigger a reload.
        if (orderDetails != null && orderDetails.size() == selectedOrder.order_count && callback.getPendingTable(selectedOrder.table_id) != null) {
            refreshTotals();
        } else {
            // The table stays marked as processing until the detail response or showFailure
            // restores it.
            orderService.loadOrderDetail(selectedOrder.table_id, selectedOrder.status.id);
            callback.putProcessingOrder(adapter.getMode(), selectedOrder.table_id, selectedOrder);
        }
    }

    public void onEvent(GetClientOrderDetailResponse rsp) {
        // Details and table are cached under the current mode, so the next selection of the same
        // order can skip the reload.
        callback.restoreOrder(adapter.getMode(), selectedOrder.table_id);
        orderDetails = new ArrayList<>();
        orderDetails.addAll(rsp.client_orders);
        callback.putDetails(adapter.getMode(), selectedOrder.table_id, orderDetails);
        callback.putTable(rsp.table);
        refreshTotals();
    }

    /**
     * 接收完成后, 打印订单小票, 刷新列表
     */
    public void onEvent(ReceiveClientOrderResponse.ReceiveClientOrdersEvent event) {
        // The receipt prints only when the automatic note printing setting is on.
        boolean printable = SettingInfo.isPrintNoteAutomatically();
        if (printable) {
            TableBean table = callback.getTable(selectedOrder.table_id);
            table.sn = selectedOrder.table_sn;
            table.customer_count = selectedOrder.customers;
            PrintActions.printPhoneOrderConfirm(table, table.order_info, orderDetails);
        }
        callback.restoreOrder(adapter.getMode(), selectedOrder.table_id);
        clearDetail();
    }

    /**
     * 下单成功后, 打印出品单, 刷新列表
     */
    public void onEvent(OrderClientResponse.OrderClientEvent event) {
        TableBean table = callback.getTable(selectedOrder.table_id);
        table.sn = selectedOrder.table_sn;
        table.customer_count = selectedOrder.customers;
        // All items from every group are flattened into one list for the printed document.
        List<OrderItemBean> submited = new ArrayList<>();
        for (ClientOrderDetailItem item : orderDetails) {
            submited.addAll(item.items);
        }

        PrintActions.printTotalDinnerDoc(table, table.order_info, submited, null);
        callback.restoreOrder(adapter.getMode(), selectedOrder.table_id);
        clearDetail();
    }

    public void onEvent(RejectClientOrderResponse.RejectClientOrderEvent event) {
        callback.restoreOrder(adapter.getMode(), selectedOrder.table_id);
        // Used as a set: each rejected id is stored as both key and value.
        SparseIntArray ids = new SparseIntArray();
        for (RejectClientOrderResponse.RejectClientOrderItem item : event.client_orders) {
            ids.put(item.id, item.id);
        }
        handleRejectedOrders(ids);
    }

    public void onEvent(CancelClientOrderResponse.CancelClientOrderEvent event) {
        callback.restoreOrder(adapter.getMode(), selectedOrder.table_id);
        SparseIntArray ids = new SparseIntArray();
        for (CancelClientOrderResponse.CancelClientOrderItem item : event.client_orders) {
            ids.put(item.id, item.id);
        }
        handleRejectedOrders(ids);
    }

    public void onEvent(EventMessage message) {
        if (message.what == EventMessage.MSG_CLIENT_ORDER_DETAIL_CLEAR) {
            clearDetail();
        }
    }

    private void handleRejectedOrders(SparseIntArray ids) {
        // splitOrder moves the listed ids for this table from the order's status to closed and
        // returns whether the order was removed; details are then re-read under the original
        // status.
        boolean removed = callback.splitOrder(selectedOrder.status.id, OrderStatusBean.STATUS_CLOSED, selectedOrder.table_id, ids);
        orderDetails = callback.getDetails(selectedOrder.status.id, selectedOrder.table_id);
        adapter.setItems(orderDetails);

        if (removed) {
            // A removed order is reported with MSG_CLIENT_ORDER_DEL, otherwise
            // MSG_CLIENT_ORDER_NOTIFY asks for a refresh.
            AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_CLIENT_ORDER_DEL));
        } else {
            AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_CLIENT_ORDER_NOTIFY));
        }
    }

    @Override
    public void showLoading(String message) {
        // Loading and failure messages from the controller go to the base fragment's message and
        // title display.
        showMessage(message);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showFailure(String message) {
        showTitle(message);
        // A failure message also ends the table's processing state.
        callback.restoreOrder(adapter.getMode(), selectedOrder.table_id);
    }
}
