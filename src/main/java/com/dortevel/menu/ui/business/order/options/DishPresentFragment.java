/*
 * Lets staff give part of an order item away free. It reads a table and an item from its arguments
 * and lets the user pick a quantity with step buttons or a number keypad. On confirm, an unsent
 * item gets the quantity and reason written onto it and goes straight back through the callback. A
 * sent item goes through a permission check, and possibly an authorization screen whose result
 * comes back in onActivityResult, before the present request. A successful reply updates the item
 * and the table's order info in place, then sets a back listener that hands the item to the
 * callback.
 */
package com.dortevel.menu.ui.business.order.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.PresentDishSuccess;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.account.UserAuthDialog;

import javax.inject.Inject;

public class DishPresentFragment extends BaseFragment {

    /**
     * Request code for the authorization screen; onActivityResult matches on it to carry on with
     * the present using the user who authorized.
     */
    private static final int REQUEST_AUTH_USER = 101;
    /**
     * Toast texts for going below the minimum or above the item quantity. initData loads them
     * once, and both the step buttons and the keypad dialog reuse them.
     */
    private String lowCountTip, overCountTip;
    private EditText reasonView;
    private TextView nameView, countView;

    /**
     * Quantity to present, changed by the buttons and the keypad. It starts at what is not yet
     * presented, e.g. qty 3 with 1 already presented gives 2.
     */
    private float presentQty;

    /**
     * Filled from the arguments in initData. The callback must be set through setCallback before
     * confirming, since onConfirm and the success handler call it directly.
     */
    TableBean table;
    OrderItemBean item;
    OrderItemCallback callback;

    /**
     * Injected at the end of onCreateView; it is only used after the user confirms, so it is in
     * place by then.
     */
    @Inject
    OrderApi orderApi;

    /**
     * 创建Fragment的实例.
     */
    public static DishPresentFragment newInstance(TableBean table, OrderItemBean item) {
        DishPresentFragment fragment = new DishPresentFragment();
        // Both beans go into the arguments Bundle under the keys that initData reads back.
        Bundle args = new Bundle();
        args.putSerializable("table_bean", table);
        args.putSerializable("order_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(OrderItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_options_present, container, false);

        // Order matters: initData writes into the views that bindViews looks up, and the listeners
        // read the item that initData loads.
        bindViews(rootView);
        initData();
        bindListeners(rootView);
        
        getService(FragmentComponent.class).inject(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled authorization leaves the item untouched, and data is only read on success.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_AUTH_USER:
                // The user who authorized on the dialog is passed to presentDish, which sends it
                // with the request.
                AuthUserBean auth = data.getParcelableExtra("auth_user");
                presentDish(auth);
        }
    }

    /**
     * 绑定控件.
     *
     * @param rootView 根View
     */
    private void bindViews(View rootView) {
        nameView = (TextView) rootView.findViewById(R.id.tv_present_dish_name);
        countView = (TextView) rootView.findViewById(R.id.tv_present_dish_count);
        reasonView = (EditText) rootView.findViewById(R.id.et_present_dish_reason);
    }

    private void initData() {
        lowCountTip = getText(R.string.tip_present_dish_count_low).toString();
        overCountTip = getText(R.string.tip_present_dish_count_over).toString();

        table = (TableBean) getArguments().getSerializable("table_bean");
        item = (OrderItemBean) getArguments().getSerializable("order_item");
        // A missing item fails here at once, before any listener can reach it.
        if (item == null) throw new RuntimeException();

        presentQty = item.qty - item.presented_qty;
        nameView.setText(item.name);
        countView.setText(String.valueOf(presentQty));

        // Prefills a reason already stored on the item, such as one written by an earlier confirm
        // of an unsent item.
        reasonView.setText(item.reason_of_present);
    }

    private void bindListeners(View rootView) {
        rootView.findViewById(R.id.tv_present_dish_sub).setOnClickListener(this::decreaseQty);
        rootView.findViewById(R.id.tv_present_dish_add).setOnClickListener(this::increaseQty);
        countView.setOnClickListener(this::showQtyDialog);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirm);
    }

    /**
     * Steps down only while the result stays above zero, so 2.5 becomes 1.5 but 0.5 shows the low
     * tip. Rounding to two decimals drops float error, e.g. 1.7 - 1 gives 0.7 rather than
     * 0.70000005.
     */
    void decreaseQty(View v) {
        if (presentQty - 1F > 0F) {
            presentQty = Math.round((presentQty - 1F) * 100) / 100F;
            countView.setText(String.valueOf(presentQty));
        } else {
            showToast(lowCountTip);
        }
    }

    void increaseQty(View v) {
        // Steps up only while at least one unit of the item qty lies above the current value; with
        // qty 3 and a current 2.5 the gap is 0.5, so the over tip shows.
        if (item.qty - presentQty >= 1F) {
            presentQty += 1F;
            countView.setText(String.valueOf(presentQty));
        } else {
            showToast(overCountTip);
        }
    }

    /**
     * The keypad range runs from min up to the full item qty, starting at the current quantity.
     * Decimal-unit dishes allow one decimal place with a minimum of 0.1; other units allow whole
     * numbers from 1.
     */
    void showQtyDialog(View v) {
        double max = item.qty;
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
        dialog.setRange(presentQty, max, min, scale);
        dialog.setMessages(overCountTip, lowCountTip);
        dialog.onConfirmClick(value -> onQtyConfirmed(dialog, value));
        dialog.show();
    }

    /**
     * Takes the keypad value as given and closes the dialog here after showing it.
     */
    void onQtyConfirmed(KeyboardNumberDialog dialog, Float value) {
        presentQty = value;
        countView.setText(String.valueOf(presentQty));
        dialog.dismiss();
    }

    void onConfirm(View v) {
        // An unsent item is changed locally and returned with no request. A sent item must be
        // checked and presented on the server.
        if (!item.isSent()) {
            item.presented_qty = presentQty;
            item.reason_of_present = reasonView.getText().toString();
            callback.onOrderItemSelected(item);
        } else {
            verifyAndPresent();
        }
    }

    /**
     * 验证权限并记录赠菜.
     */
    protected void verifyAndPresent() {
        // Anything below 0.001 counts as zero, which allows for float remainders left by stepping.
        if (presentQty < 0.001F) {
            showToastRes(R.string.toast_present_qty_cant_zero);
            return;
        }

        // With the present permission, the request goes out with no auth user. Without it, the
        // authorization screen opens and the flow resumes in onActivityResult.
        if (UserInfo.hasPermission(PermissionBean.PRESENT_PERMISSION_ID)) {
            presentDish(null);
        } else {
            Intent intent = UserAuthDialog.createIntent(getString(R.string.title_verify_present));
            startActivityForResult(intent, REQUEST_AUTH_USER);
        }
    }

    /** Subscriber of the present request; notifyPresentSuccess runs when the success tip is tapped. */
    abstract class PresentDishSubscriber extends ResponseSubscriber<PresentDishSuccess> {
        abstract void notifyPresentSuccess(View v);
    }

    private void presentDish(AuthUserBean auth) {
        // A progress message shows first. The request sends order id, item id, dish id, quantity,
        // reason and the optional auth user, and bindToLifecycle ties the subscription to the
        // fragment's lifecycle.
        showMessageRes(R.string.toast_presenting);
        long order_id = table.order_info.id;
        orderApi.presentDish(order_id, item.id, item.dish_id, presentQty, reasonView.getText().toString(), auth)
                .compose(bindToLifecycle())
                .subscribe(new PresentDishSubscriber() {

                    @Override
                    public void onError(Throwable e) {
                        // The superclass handler runs first, then the error message is shown as
                        // the title.
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    @Override
                    public void onNext(PresentDishSuccess responseData) {
                        super.onNext(responseData);

                        // A null remain_amount means the gift went through: the item's present
                        // fields and the table's order info take the server's values.
                        if (responseData.remain_amount == null) {
                            item.presented_qty = responseData.presented_qty;
                            item.reason_of_present = responseData.reason_of_presented;
                            table.order_info = responseData.order_info;

                            showTipRes(R.string.toast_present_dish_successfully);
                            setBackListener(this::notifyPresentSuccess);
                        } else {
                            // Otherwise a limit was hit. The remaining amount is money-formatted
                            // into the limit message, and spans at fixed character positions of
                            // that text enlarge its start and color a later part green.
                            String fmt = ResourceUtils.getString(R.string.toast_out_of_present_limit);
                            String origin = String.format(fmt, MoneyFormatter.format(responseData.remain_amount.floatValue()));

                            SpannableString title = new SpannableString(origin);
                            title.setSpan(new AbsoluteSizeSpan(24), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            title.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.strong_green)), 18, origin.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            setTitle(title);
                        }
                    }

                    // Hands back the item carrying the server's present values, through the same
                    // callback the unsent path uses.
                    void notifyPresentSuccess(View v) {
                        callback.onOrderItemSelected(item);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }
}
