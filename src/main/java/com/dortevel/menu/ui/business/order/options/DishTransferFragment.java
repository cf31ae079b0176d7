/*
 * Moves part or all of one ordered dish from the current table to another. bindViews sets a
 * starting quantity from the amount not yet returned. The minus and plus buttons or a number
 * keypad dialog adjust it, and weighed dishes stay locked at the full remaining amount. The target
 * table comes from a dialog activity started for result, and confirm sends a single transfer item
 * through the injected OrderApi. onNext prints a transfer slip when the checkbox is ticked, and
 * onCompleted shows a tip whose back action reports the item and quantity to TransferListener.
 */
package com.dortevel.menu.ui.business.order.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.TransferDishSuccess;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.model.cloud.dinner.order.TransferDishRequest;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.order.SelectTableForTransferDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 菜品转台操作.
 */
public class DishTransferFragment extends BaseFragment {

    /**
     * Used to match the table-picking dialog's result in onActivityResult.
     */
    private static final int REQUEST_TABLE = 0x0101;

    TransferListener listener;

    // 当前需要转台的菜品
    OrderItemBean orderItem;
    // 当前操作桌台
    private TableBean tableFrom;
    // 目标桌台
    private TableBean tableTo;
    // 转台数量
    float qty;

    // 转台数量显示
    private TextView countView;
    // 目标桌台显示
    private TextView tableToView;
    // 是否打印
    CheckBox printCheckBox;

    /**
     * Loaded in bindViews. They are shown when the minus or plus limit is reached and are also
     * passed to the keypad dialog as its messages.
     */
    private String lowTip;
    private String overTip;

    @Inject
    OrderApi orderService;


    /**
     * Both values are required, because bindViews dereferences orderItem and tableFrom right away.
     */
    public static DishTransferFragment newInstance(OrderItemBean orderItem, TableBean tableFrom) {
        DishTransferFragment fragment = new DishTransferFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderItem", orderItem);
        bundle.putSerializable("tableFrom", tableFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_dish_transfer, container, false);
        // The arguments are read before bindViews because it fills the labels and the starting
        // quantity from them.
        orderItem = (OrderItemBean) getArguments().getSerializable("orderItem");
        tableFrom = (TableBean) getArguments().getSerializable("tableFrom");
        bindViews(view);
        getService(FragmentComponent.class).inject(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled dialogs and other request codes are ignored, leaving any earlier target table
        // in place.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_TABLE) {
            return;
        }
        tableTo = (TableBean) data.getSerializableExtra("table_to");
        tableToView.setText(tableTo.name);
    }

    private void bindViews(View view) {
        TextView dishNameView = (TextView) view.findViewById(R.id.tv_dish_name);
        TextView tableFromView = (TextView) view.findViewById(R.id.tv_transfer_table_from);
        countView = (TextView) view.findViewById(R.id.tv_dish_count);
        tableToView = (TextView) view.findViewById(R.id.tv_transfer_table_to);
        printCheckBox = (CheckBox) view.findViewById(R.id.cb_transfer_print);

        dishNameView.setText(orderItem.name);
        tableFromView.setText(tableFrom.name);
        // The remaining amount is qty minus returned_qty. A weighed dish starts at all of it.
        // Other dishes start at 1, or at the remainder when less than 1, so remaining 3 starts at
        // 1 and remaining 0.5 starts at 0.5.
        if (orderItem.need_to_be_weighed == 1) {
            qty = orderItem.qty - orderItem.returned_qty;
        } else {
            qty = (orderItem.qty - orderItem.returned_qty >= 1) ? 1 : (orderItem.qty - orderItem.returned_qty);
        }
        refreshCountText();

        view.findViewById(R.id.tv_dish_sub).setOnClickListener(this::decreaseQty);
        view.findViewById(R.id.tv_dish_add).setOnClickListener(this::increaseQty);

        lowTip = getText(R.string.tip_transfer_dish_count_low).toString();
        overTip = getText(R.string.tip_transfer_dish_count_over).toString();
        countView.setOnClickListener(this::showQtyKeypad);

        tableToView.setOnClickListener(this::pickTargetTable);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirm);
    }

    void decreaseQty(View v) {
        if (orderItem.need_to_be_weighed == 1) {
            showToastRes(R.string.toast_weight_dish_transfer_cant_mod_qty);
            return;
        }
        // A step down is allowed only while the result stays above 0, so 1 can never drop to 0.
        // Rounding to two decimals removes float drift: 1.3f - 1 gives 0.29999995, times 100
        // rounds to 30, shown as 0.3.
        if (qty - 1 > 0) {
            qty = (float) Math.round((qty - 1) * 100) / 100;
            refreshCountText();
        } else {
            showMessage(lowTip);
        }
    }

    void increaseQty(View v) {
        if (orderItem.need_to_be_weighed == 1) {
            showToastRes(R.string.toast_weight_dish_transfer_cant_mod_qty);
            return;
        }
        // A step up is allowed only if at least one whole unit is left. With remaining 2 and qty
        // 1, 2 - 1 = 1 lets it reach 2. A further tap gives 0, which is below 1 and shows overTip.
        if (orderItem.qty - orderItem.returned_qty - qty >= 1) {
            qty += 1;
            refreshCountText();
        } else {
            showMessage(overTip);
        }
    }

    void showQtyKeypad(View v) {
        if (orderItem.need_to_be_weighed == 1) {
            showToastRes(R.string.toast_weight_dish_transfer_cant_mod_qty);
            return;
        }
        // The keypad accepts values from qtyMin up to the remaining amount. Decimal units allow
        // 0.1 with one decimal place, and other units use a minimum of 1 and whole numbers.
        double qtyMax = orderItem.qty - orderItem.returned_qty;
        double qtyMin = 1;

        int decimal = 0;
        if (orderItem.unit_type == UnitBean.TYPE_DECIMAL) {
            qtyMin = 0.1;
            decimal = 1;
        }
        KeyboardNumberDialog dialog = new KeyboardNumberDialog(activity);
        dialog.create();
        dialog.setGravity(Gravity.CENTER);
        dialog.setRange(qty, qtyMax, qtyMin, decimal);
        dialog.setMessages(overTip, lowTip);
        dialog.onConfirmClick(value -> applyInputQty(dialog, value));
        dialog.show();
    }

    /**
     * Stores the value as given, relying on the range and messages set on the dialog.
     */
    void applyInputQty(KeyboardNumberDialog dialog, Float newQty) {
        qty = newQty;
        refreshCountText();
        dialog.dismiss();
    }

    void pickTargetTable(View v) {
        // The dialog receives the source table's id, and its choice comes back under
        // REQUEST_TABLE.
        Intent intent = SelectTableForTransferDialog.createIntent(tableFrom.id);
        startActivityForResult(intent, REQUEST_TABLE);
    }

    void onConfirm(View v) {
        submitTransfer();
    }

    private void refreshCountText() {
        // Integer units drop the fraction, so 2.0 shows as "2". Other unit types show the float
        // text, such as "0.5".
        if (orderItem.unit_type == UnitBean.TYPE_INTEGER) {
            int qtyInt = (int) qty;
            countView.setText(String.valueOf(qtyInt));
        } else {
            countView.setText(String.valueOf(qty));
        }
    }

    /** Subscriber of the transfer request; notifyTransferred runs when the success tip is tapped. */
    abstract class TransferDishSubscriber extends ResponseSubscriber {
        abstract void notifyTransferred(View listener);
    }

    private void submitTransfer() {
        // A target table must be chosen first; until then no request is sent.
        if (tableTo == null) {
            showToastRes(R.string.toast_please_select_table_to);
            return;
        }
        showMessageRes(R.string.toast_ransferring_dish);

        List<TransferDishRequest.TransferItem> items = new ArrayList<>();
        // One item is sent, made of the order item id and the quantity chosen on screen.
        items.add(new TransferDishRequest.TransferItem(orderItem.id, this.qty));
        orderService.transferDish(tableFrom.id, tableTo.id, items)
                .compose(this.<TransferDishSuccess>bindToLifecycle())
                .subscribe(new TransferDishSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        TransferDishSuccess success = (TransferDishSuccess) o;
                        // Printing happens per emitted response, before onCompleted shows the
                        // success tip. The checkbox is read when the response arrives, not when
                        // confirm was tapped.
                        if (printCheckBox.isChecked()) {
                            printReceipt();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        showTipRes(R.string.toast_transfer_dish_success);
                        // The listener is called only when the tip's back action runs, through
                        // notifyTransferred.
                        setBackListener(this::notifyTransferred);
                    }

                    void notifyTransferred(View listener) {
                        if (null != DishTransferFragment.this.listener) {
                            // Reports the fragment's qty field as it is when the back action runs.
                            DishTransferFragment.this.listener.onTransferred(orderItem, qty);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());

                    }
                });
    }

    /**
     * 打印单据.
     */
    final void printReceipt() {
        // The slip uses a clone whose qty is the transferred amount, while orderItem.qty is left
        // unassigned. A quantity of 2 out of 5 prints 2.
        OrderItemBean transferItem = orderItem.clone();
        transferItem.qty = qty;
        List<OrderItemBean> items = new ArrayList<>();
        items.add(transferItem);
        // The slip is printed against the source table and its order info, with the target table
        // passed separately.
        PrintActions.printTransferDish(tableFrom, tableFrom.order_info, items, tableTo);
    }

    public interface TransferListener {
        public void onTransferred(OrderItemBean orderItem, float qty);
    }
}
