/*
 * Shows a dish's name, current quantity and unit in a count dialog and takes a new quantity from
 * an on-screen keypad capped at 999. inflate must run first, because it binds every view that
 * showOrderItem and bindConfirm use. bindConfirm routes each confirm click through
 * DishCountConfirmAction to confirm, which parses the typed value and hands a positive quantity to
 * the caller's callback. The title bar's close control dismisses the dialog through
 * DishCountCloseListener.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.widget.DialogTitleBar;

public class DishCountView extends BaseOverlayView {

    private TextView dishNameView;
    private TextView countView;
    private EditText countInput;
    private TextView unit1View;
    private TextView unit2View;

    private Button confirmButton;

    public DishCountView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        View self = inflater.inflate(R.layout.snack_dish_count_dialog, root);
        DialogTitleBar titleBar = (DialogTitleBar) self.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_count);
        titleBar.setOnCloseListener(DishCountCloseListener.create(this));

        dishNameView = (TextView) self.findViewById(R.id.tv_dish_name);
        countView = (TextView) self.findViewById(R.id.tv_count);
        countInput = (EditText) self.findViewById(R.id.et_count);
        unit1View = (TextView) self.findViewById(R.id.tv_unit1);
        unit2View = (TextView) self.findViewById(R.id.tv_unit2);
        NumberLayout numberLayout = (NumberLayout) self.findViewById(R.id.numberLayout);
        // The keypad is attached to countInput; setMaxValue gets 999 with a null message, whereas
        // the bill dialogs pass a toast string.
        numberLayout.disableSoftInput(countInput);
        numberLayout.setMaxValue(999F,null);

        confirmButton = (Button) self.findViewById(R.id.btn_confirm);
    }

    void onClose(View v) {
        dismiss();
    }

    public void showOrderItem(SnackOrderItemBean orderItemBean) {
        dishNameView.setText(orderItemBean.name);
        // Only countView gets the current quantity; countInput is not touched here, so it keeps
        // whatever text it already held.
        countView.setText(MoneyFormatter.format(orderItemBean.qty,1));
        unit1View.setText(orderItemBean.unit.name);
        unit2View.setText(orderItemBean.unit.name);
    }

    public void bindConfirm(ValueCallback<Float> callback) {
        ViewClicks.clicks(confirmButton).subscribe(DishCountConfirmAction.create(this, callback));
    }

    void confirm(ValueCallback callback, Void ignored) {
        try {
            // An empty or non-numeric entry throws and lands in the catch, while zero, a negative
            // value or NaN fails qty > 0. For example, "2.5" reaches the callback as 2.5, but "0"
            // only shows the toast.
            float qty = Float.parseFloat(countInput.getText().toString());
            if (qty > 0) {
                callback.accept(qty);
            } else {
                ToastUtils.showShortToast(R.string.toast_input_legal_amount);
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShortToast(R.string.toast_input_legal_amount);
        }
    }
}
