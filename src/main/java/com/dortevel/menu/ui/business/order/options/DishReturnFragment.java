/*
 * Returns either a chosen quantity of one dish or a whole table's order. The quantity is picked
 * with step buttons or a keypad, and the reason is typed or chosen from a grid of preset reasons.
 * Each of the two buttons runs a click stream that passes only with a non-empty reason and then
 * asks for confirmation. Confirmation and authorization results both come back through
 * onActivityResult under separate request codes, leading to the permission check and then to
 * returnDish or returnTable. On success the item or the order info is updated in place, a return
 * slip is printed and a back listener is set that calls the listener.
 */
package com.dortevel.menu.ui.business.order.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.ReturnDishSuccess;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.OrderCart;
import com.dortevel.menu.model.cloud.dinner.ReturnOrderResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.adapter.snack.ReasonAdapter;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.support.util.DialogLauncher;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.account.UserAuthDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DishReturnFragment extends BaseFragment {

    /**
     * Four round trips share onActivityResult: authorization before a dish return, authorization
     * before a table return, and the two confirmation dialogs.
     */
    private static final int REQUEST_AUTH_RETURN = 101;
    private static final int REQUEST_AUTH_TABLE = 102;
    private static final int REQUEST_CONFIRM_DISH = 103;
    private static final int REQUEST_CONFIRM_TABLE = 104;
    private EditText reasonView;
    private GridView reasonGrid;
    private TextView nameView, countView;
    private String lowCountTip, overCountTip;
    /**
     * Quantity to return. initData sets it to one unit, or to the remainder when less than one
     * unit is left.
     */
    private float returnQty = 0;

    TableBean table;
    OrderItemBean item;
    /**
     * Must be set through setListener before a return succeeds, because both success handlers call
     * it directly.
     */
    OnReturnListener listener;

    @Inject
    OrderApi orderApi;

    /**
     * 创建Fragment的实例.
     */
    public static DishReturnFragment newInstance(TableBean table, OrderItemBean item) {
        DishReturnFragment dialog = new DishReturnFragment();
        Bundle args = new Bundle();
        args.putSerializable("table_bean", table);
        args.putSerializable("order_item", item);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnReturnListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_options_dish_return, container, false);
        // Order matters: initData fills the views found by bindViews, and the listeners read the
        // item that initData loads.
        bindViews(rootView);
        initData();
        bindListeners(rootView);
        
        getService(FragmentComponent.class).inject(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A declined confirmation or a cancelled authorization ends here with nothing changed.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_AUTH_RETURN:
                AuthUserBean auth = data.getParcelableExtra("auth_user");
                returnDish(auth);
                break;
            case REQUEST_AUTH_TABLE:
                AuthUserBean tableAuth = data.getParcelableExtra("auth_user");
                returnTable(tableAuth);
                break;
            // After a confirmation the flow moves on to the permission check; after an
            // authorization it goes straight to the request.
            case REQUEST_CONFIRM_TABLE:
                verifyAndReturnTable();
                break;
            case REQUEST_CONFIRM_DISH:
                verifyAndReturn();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定控件.
     *
     * @param rootView 根View
     */
    private void bindViews(View rootView) {
        nameView = (TextView) rootView.findViewById(R.id.tv_cancel_dish_name);
        countView = (TextView) rootView.findViewById(R.id.tv_dish_count);
        reasonView = (EditText) rootView.findViewById(R.id.et_return_reason);
        reasonGrid = (GridView) rootView.findViewById(R.id.gv_return_reason);
    }

    private void initData() {
        lowCountTip = getText(R.string.tip_return_dish_count_low).toString();
        overCountTip = getText(R.string.tip_return_dish_count_over).toString();

        table = (TableBean) getArguments().getSerializable("table_bean");
        item = (OrderItemBean) getArguments().getSerializable("order_item");
        // A missing item fails here, before any listener can reach it.
        if (item == null) throw new RuntimeException();

        // With qty 3 and 1 returned this gives 1; with qty 3 and 2.5 returned it gives 0.5.
        returnQty = item.qty - item.returned_qty >= 1 ? 1 : item.qty - item.returned_qty;
        nameView.setText(item.name);
        refreshQtyText();
        reasonView.setText(item.reason_of_return);

        // Preset reasons come from a string array. Picking one marks it in the adapter and copies
        // it into the reason field, where it can still be edited.
        String[] array = getContext().getResources().getStringArray(R.array.array_dinner_return_dish_reason);
        ReasonAdapter adapter = new ReasonAdapter(array);
        reasonGrid.setAdapter(adapter);
        reasonGrid.setOnItemClickListener((parent, v, pos, id) -> onReasonSelected(adapter, parent, v, pos, id));
    }

    final void onReasonSelected(ReasonAdapter adapter, AdapterView<?> parent, View v, int pos, long id) {
        adapter.setSelected(pos);
        // Invalidating makes the grid redraw every cell, so the old selection mark goes away.
        adapter.notifyDataSetInvalidated();
        String reason = adapter.getReasonAt(pos);
        reasonView.setText(reason);
    }

    private void refreshQtyText() {
        // Integer-unit items show the value truncated to a whole number, e.g. 2.0 shows as 2;
        // other units show the float as is.
        if (item.unit_type == UnitBean.TYPE_INTEGER) {
            countView.setText(String.valueOf((int) returnQty));
        } else {
            countView.setText(String.valueOf(returnQty));
        }
    }

    private void bindListeners(View rootView) {
        rootView.findViewById(R.id.tv_dish_sub).setOnClickListener(this::decreaseQty);
        rootView.findViewById(R.id.tv_dish_add).setOnClickListener(this::increaseQty);
        countView.setOnClickListener(this::showQtyDialog);

        // Both buttons use validateReason as a filter, so a click with an empty reason shows a
        // toast and never reaches the confirmation dialog.
        ViewClicks.clicks(rootView.findViewById(R.id.btn_cancelTable))
                .filter(this::validateReason)
                .subscribe(this::confirmReturnTable);

        ViewClicks.clicks(rootView.findViewById(R.id.btn_cancelDish))
                .filter(this::validateReason)
                .subscribe(this::confirmReturnDish);
    }

    void decreaseQty(View v) {
        // Steps down only while the result stays above zero. Rounding to two decimals drops float
        // error, e.g. 1.7 - 1 gives 0.7.
        if (returnQty - 1F > 0F) {
            returnQty = Math.round((returnQty - 1F) * 100) / 100F;
            refreshQtyText();
        } else {
            showToast(lowCountTip);
        }
    }

    void increaseQty(View v) {
        // Steps up only while at least one unit is still unreturned beyond the current value. With
        // qty 4, returned 1 and current 2, the next step gives 3; at 3 the gap is 0, so the over
        // tip shows.
        if (item.qty - item.returned_qty - returnQty >= 1F) {
            returnQty += 1F;
            refreshQtyText();
        } else {
            showToast(overCountTip);
        }
    }

    void showQtyDialog(View v) {
        // The upper bound leaves out what was already returned; decimal units allow one decimal
        // place from 0.1, other units whole numbers from 1.
        double max = item.qty - item.returned_qty;
        double min;
        int scale;
        if (item.unit_type == UnitBean.TYPE_DECIMAL) {
            min = 0.1;
            scale = 1;
        } else {
            min = 1;
            scale = 0;
        }
        KeyboardNumberDialog dialog = new KeyboardNumberDialog(activity);
        dialog.create();
        dialog.setGravity(Gravity.CENTER);
        dialog.setRange(returnQty, max, min, scale);
        dialog.setMessages(overCountTip, lowCountTip);
        dialog.onConfirmClick(value -> onQtyConfirmed(dialog, value));
        dialog.show();
    }

    void onQtyConfirmed(KeyboardNumberDialog dialog, Float value) {
        // Takes the keypad value as given, redraws it by unit type and closes the dialog.
        returnQty = value;
        refreshQtyText();
        dialog.dismiss();
    }

    /**
     * 退菜确认.
     *
     * @param v 取消按钮
     */
    void confirmReturnDish(Void v) {
        // Both confirmations use the same prompt text and differ only in the request code the
        // answer returns under.
        DialogLauncher.showInquiryDialog(this, R.string.confirm_to_return_dish, REQUEST_CONFIRM_DISH);
    }

    void confirmReturnTable(Void v) {
        DialogLauncher.showInquiryDialog(this, R.string.confirm_to_return_dish, REQUEST_CONFIRM_TABLE);
    }

    /**
     * The click stream emits no value; only the text in the reason field is checked.
     */
    boolean validateReason(Void v) {
        if (TextUtils.isEmpty(reasonView.getText().toString())) {
            showToastRes(R.string.toast_input_reason_of_return_dish);
            return false;
        }
        return true;
    }

    /**
     * 验证权限并记录退菜.
     */
    protected void verifyAndReturn() {
        // Anything below 0.001 counts as zero, which allows for float remainders left by stepping.
        if (returnQty < 0.001F) {
            showToastRes(R.string.toast_return_qty_cant_zero);
            return;
        }

        // With the return permission, the request goes out with no auth user. Without it, the
        // authorization screen opens and onActivityResult resumes the flow.
        if (UserInfo.hasPermission(PermissionBean.RETURN_DISH_PERMISSION_ID)) {
            returnDish(null);
        } else {
            Intent intent = UserAuthDialog.createIntent(getString(R.string.title_verify_return_dish));
            startActivityForResult(intent, REQUEST_AUTH_RETURN);
        }
    }

    /**
     * Uses the same return permission as a single dish. There is no quantity check because
     * returnTable never reads returnQty.
     */
    private void verifyAndReturnTable() {
        if (UserInfo.hasPermission(PermissionBean.RETURN_DISH_PERMISSION_ID)) {
            returnTable(null);
        } else {
            Intent intent = UserAuthDialog.createIntent(getString(R.string.title_verify_return_dish));
            startActivityForResult(intent, REQUEST_AUTH_TABLE);
        }
    }

    private void returnDish(AuthUserBean auth) {
        String reason = reasonView.getText().toString();
        // The reason is read before the request goes out; order id, item id, quantity, reason and
        // the optional auth user are sent.
        showMessageRes(R.string.toast_dish_returning);

        long order_id = table.order_info.id;
        orderApi.returnDish(order_id, item.id, returnQty, reason, auth)
                .compose(bindToLifecycle())
                .subscribe(new ReturnDishSubscriber() {
                    @Override
                    public void onFailure(ResponseError err) {
                        showTitle(err.getMessage());
                    }

                    @Override
                    public void onResponse(Object response) {
                        // The item and the order info take the server's values before printing, so
                        // the slip is built from the updated item.
                        ReturnDishSuccess resp = (ReturnDishSuccess) response;

                        item.returned_qty = resp.returned_qty;
                        item.reason_of_return = resp.reason_of_returned;

                        table.order_info = resp.order_info;

                        printReturned(table, item);

                        showTip(getString(R.string.toast_return_dish_successfully));
                        setBackListener(this::notifyReturnSuccess);
                    }

                    void notifyReturnSuccess(View v) {
                        listener.onDishReturned(item);
                    }
                });
    }

    /** Subscriber of the dish return; notifyReturnSuccess runs when the success tip is tapped. */
    abstract class ReturnDishSubscriber extends NetworkSubscriber {
        abstract void notifyReturnSuccess(View v);
    }

    /** Subscriber of the whole-table return; notifyTableReturnSuccess runs when the tip is tapped. */
    abstract class ReturnTableSubscriber extends NetworkSubscriber {
        abstract void notifyTableReturnSuccess(View v);
    }

    /**
     * The reason is read once into a final local so the success handler can write it onto every
     * cart item.
     */
    private void returnTable(AuthUserBean auth) {
        final String reason = reasonView.getText().toString();
        showMessageRes(R.string.toast_table_returning);
        long order_id = table.order_info.id;
        orderApi.returnOrder(order_id, reason, auth)
                .compose(bindToLifecycle())
                .subscribe(new ReturnTableSubscriber() {

                    @Override
                    public void onFailure(ResponseError err) {
                        showTitle(err.getMessage());
                    }

                    public void handleTableReturnSuccess(ReturnOrderResponse response) {
                        ReturnOrderResponse resp = response;

                        table.order_info = resp.order_info;

                        List<OrderItemBean> items = new ArrayList<>();
                        // Each OrderCart item gets returned_qty set to what was still unreturned
                        // (qty 3 with 1 returned gives 2). Only items with a positive amount go
                        // into the printed list.
                        for (OrderItemBean item : OrderCart.getItems()) {
                            item.returned_qty = item.qty - item.returned_qty;
                            item.reason_of_return = reason;
                            if (item.returned_qty > 0) items.add(item);
                        }
                        PrintActions.printReturnOrder(table, table.order_info, items);
                        showTip(getString(R.string.toast_return_table_successfully));
                        setBackListener(this::notifyTableReturnSuccess);
                    }

                    @Override
                    public void onResponse(Object resp) {
                        // Casts the untyped response and passes it to handleTableReturnSuccess.
                        handleTableReturnSuccess((ReturnOrderResponse) resp);
                    }

                    void notifyTableReturnSuccess(View v) {
                        listener.onTableReturned();
                    }
                });
    }

    /**
     * Clears the item's selectedDishes on the caller's own object, then prints a one-item return
     * list with the table and its order info.
     */
    final void printReturned(TableBean table, OrderItemBean item) {
        item.selectedDishes.clear();
        List<OrderItemBean> items = new ArrayList<>();
        items.add(item);
        PrintActions.printReturnDish(table, table.order_info, items);
    }

    /**
     * Implemented by the host. Each method is called only from a back listener set after a
     * successful return.
     */
    public interface OnReturnListener {

        void onDishReturned(OrderItemBean item);

        void onTableReturned();
    }
}
