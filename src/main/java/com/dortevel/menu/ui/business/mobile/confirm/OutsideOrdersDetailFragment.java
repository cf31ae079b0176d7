/*
 * Shows one outside order picked from a list, loads its details and lets the user allocate a
 * table. After that the user can place the order, edit it in the table ordering screen, or close
 * it after a confirmation. Events arrive through AppEventBus, which is registered in onCreateView
 * and unregistered in onDestroyView, while OutsideOrderModel issues the load, place and cancel
 * requests whose replies come back as events. State lives in selectedOrder and selectedTable:
 * selecting an order clears the table, a table comes back from AllocTableDialog through
 * onActivityResult, and placing the order clears both. The diner count is read back from its text
 * view, so that view is part of the state too.
 */
package com.dortevel.menu.ui.business.mobile.confirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.OutsideOrderListItem;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.order.ActionListener;
import com.dortevel.menu.model.order.OutsideOrderModel;
import com.dortevel.menu.model.cache.CurrentOrderItems;
import com.dortevel.menu.model.cloud.mobile.outside.CancelOutsideOrderResponse;
import com.dortevel.menu.model.cloud.mobile.outside.GetOutsideOrderDetailResponse;
import com.dortevel.menu.model.cloud.mobile.outside.OrderOutsideResponse;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.OutsideOrderDetailAdapter;
import com.dortevel.menu.ui.business.order.TableOrderActivity;
import com.dortevel.menu.ui.dialog.InquiryDialog;

import java.util.List;

public class OutsideOrdersDetailFragment extends BaseFragment implements ActionListener {

    /**
     * Request codes that tell onActivityResult whether a result comes from the table dialog or
     * from the close confirmation.
     */
    private static final int ALLOC_TABLE_REQUEST = 100;
    private static final int CLOSE_ORDER_REQUEST = 101;

    private TextView tableSnText;
    private TextView dinnerCountText;
    private TextView nameText;
    private TextView mobileNumberText;
    private TextView arrivedTimeText;
    private TextView remarkText;

    private Button allocTableButton;
    private Button orderModButton;
    private Button orderCreateButton;

    private OutsideOrderDetailAdapter detailAdapter;

    private TextView sendCountText;
    private TextView dishesTotalText;

    /**
     * Is given this fragment as its view in onCreateView.
     */
    private OutsideOrderModel presenter = new OutsideOrderModel(AppEventBus.getInstance());

    private TableBean selectedTable; // 分配的桌台

    private OutsideOrderListItem selectedOrder; // 当前显示预定详情

    public static OutsideOrdersDetailFragment newInstance() {
        return new OutsideOrdersDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mobile_outside_order_detail, container, false);
        bindViews(contentView);
        presenter.setView(this);
        AppEventBus.getInstance().register(this);
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ALLOC_TABLE_REQUEST:
                    // Requires the result intent to carry the chosen TableBean under "table". The
                    // count view takes the table's customer_count, which getDinnerCount later
                    // reads as the diner count. The place and edit buttons then replace the
                    // allocate button.
                    selectedTable = (TableBean) data.getSerializableExtra("table");
                    tableSnText.setText(selectedTable.name);
                    dinnerCountText.setText(String.valueOf(selectedTable.customer_count));
                    showOrderActions();
                    break;
                case CLOSE_ORDER_REQUEST:
                    // selectedOrder was non-null when the close button was pressed, and the
                    // confirmation comes back here only with RESULT_OK.
                    presenter.cancelOutsideOrder(selectedOrder.id);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
    }

    private void bindViews(View contentView) {
        tableSnText = (TextView) contentView.findViewById(R.id.tv_table_sn);
        dinnerCountText = (TextView) contentView.findViewById(R.id.tv_dinner_count);
        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        mobileNumberText = (TextView) contentView.findViewById(R.id.tv_mobile_number);
        arrivedTimeText = (TextView) contentView.findViewById(R.id.tv_arrived_time);
        remarkText = (TextView) contentView.findViewById(R.id.tv_remark);

        allocTableButton = (Button) contentView.findViewById(R.id.btn_alloc_table);
        orderModButton = (Button) contentView.findViewById(R.id.btn_order_mod);
        orderCreateButton = (Button) contentView.findViewById(R.id.btn_order_create);

        sendCountText = (TextView) contentView.findViewById(R.id.tv_send_count);
        dishesTotalText = (TextView) contentView.findViewById(R.id.tv_dishes_total);

        detailAdapter = new OutsideOrderDetailAdapter(getActivity());
        ((ListView) contentView.findViewById(R.id.lv_order_detail)).setAdapter(detailAdapter);

        contentView.findViewById(R.id.ll_table_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the table info reopens the dialog with the current table, so it can only
                // change a table that has already been allocated.
                if (selectedOrder == null || selectedTable == null) {
                    return;
                }
                startActivityForResult(AllocTableDialog.newIntent(selectedTable, getDinnerCount()), ALLOC_TABLE_REQUEST);
            }
        });

        allocTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedOrder == null) {
                    return;
                }
                // No table has been chosen yet, so the dialog opens without a preselection but
                // with the current diner count. That count is 0 if the details have not loaded.
                startActivityForResult(AllocTableDialog.newIntent((TableBean) null, getDinnerCount()), ALLOC_TABLE_REQUEST);
            }
        });

        orderModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClicks.isFastClick() || selectedOrder == null || selectedTable == null) return;

                // Only an order with an allocated table goes on from here. The remark as currently
                // displayed is copied into the table's order info.
                selectedTable.order_info.remark = remarkText.getText().toString();

                // 设置默认值
                CurrentOrderItems.loadForTable(selectedTable);
                // 清除已有订单
                CurrentOrderItems.clearItems();
                // 设置原单的菜品
                List<OrderItemBean> items = detailAdapter.getItems();
                // Each item's id is copied into client_order_item_id so the edited items stay
                // linked to the lines of the outside order.
                for (int i = 0; i < items.size(); i++) {
                    OrderItemBean item = items.get(i);

                    item.client_order_item_id = item.id;

                    CurrentOrderItems.addItem(item);
                }

                // The table ordering screen opens with the table and the outside order id; the
                // items were staged in CurrentOrderItems just before.
                startActivity(TableOrderActivity.createOutsideIntent(getContext(), selectedTable, selectedOrder.id));
            }
        });

        orderCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClicks.isFastClick() || selectedOrder == null) return;

                // Placing needs an allocated table and a positive diner count. For example, the
                // text "4" gives 4, while an empty or non-numeric count gives 0 and shows a toast
                // instead.
                if (selectedTable != null && getDinnerCount() > 0)
                    presenter.placeOutsideOrder(selectedOrder.id, selectedTable.id, getDinnerCount());
                else
                    showToastRes(R.string.toast_select_alloc_table);
            }
        });

        contentView.findViewById(R.id.btn_order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClicks.isFastClick() || selectedOrder == null) return;

                // The order is closed only once this dialog returns RESULT_OK under
                // CLOSE_ORDER_REQUEST.
                Intent intent = InquiryDialog.createIntent(getString(R.string.warm_prompt), getString(R.string.waring_close_mobile_orders));
                startActivityForResult(intent, CLOSE_ORDER_REQUEST);
            }
        });

    }

    public void onEvent(OutsideOrderListItem order) {
        selectedOrder = order;
        // A new selection drops any allocated table and empties the diner count, so placing stays
        // blocked until the details arrive and a table is allocated again.
        selectedTable = null;

        tableSnText.setText(R.string.table_wait_for_alloc);
        dinnerCountText.setText("");
        sendCountText.setText(MoneyFormatter.format(selectedOrder.dish_qty));
        dishesTotalText.setText(MoneyFormatter.format(selectedOrder.total));

        // 只能立即分桌
        showAllocAction();

        // The reply arrives as a GetOutsideOrderDetailResponse event, handled below.
        presenter.loadOrderDetail(order.id);
    }

    public void onEvent(GetOutsideOrderDetailResponse resp) {
        nameText.setText(resp.customer.name);
        // The diner count comes from the response. It replaces any table customer_count already
        // shown if the reply arrives after a table was chosen.
        dinnerCountText.setText(String.valueOf(resp.customers));
        mobileNumberText.setText(resp.customer.account);
        arrivedTimeText.setText(DateUtils.parseTime("MM-dd HH:mm", resp.appointment_time));
        remarkText.setText(resp.remark);
        detailAdapter.setItems(resp.items);
    }

    public void onEvent(OrderOutsideResponse resp) {
        // After a successful placement both selections are cleared, so every button's guard
        // returns early until another order is selected.
        selectedTable = null;
        selectedOrder = null;
        clearDetails();
    }

    public void onEvent(CancelOutsideOrderResponse resp) {
        // Only the views are cleared here; selectedOrder and selectedTable keep their values.
        clearDetails();
    }

    private void clearDetails() {
        tableSnText.setText("");
        dinnerCountText.setText("");
        nameText.setText("");
        mobileNumberText.setText("");
        remarkText.setText("");
        arrivedTimeText.setText("");
        detailAdapter.clearItems();

        sendCountText.setText("");
        dishesTotalText.setText("");
    }

    private int getDinnerCount() {
        String count = dinnerCountText.getText().toString();
        int value = 0;
        try {
            // Integer.valueOf throws NumberFormatException for an empty or non-numeric text; it is
            // swallowed, so the result stays 0.
            value = Integer.valueOf(count);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    /**
     * Shown once a table is allocated; showAllocAction restores the opposite state for a newly
     * selected order.
     */
    private void showOrderActions() {
        orderCreateButton.setVisibility(View.VISIBLE);
        orderModButton.setVisibility(View.VISIBLE);
        allocTableButton.setVisibility(View.GONE);
    }

    private void showAllocAction() {
        orderCreateButton.setVisibility(View.GONE);
        orderModButton.setVisibility(View.GONE);
        allocTableButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(String message) {
        // These ActionListener callbacks forward to BaseFragment's message and loading helpers.
        showMessage(message);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showFailure(String message) {
        showTitle(message);
    }
}
