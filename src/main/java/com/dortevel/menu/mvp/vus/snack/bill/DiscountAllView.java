/*
 * Overlay that reads a discount rate from a text field. inflate binds the views, routes the title
 * bar's close through SnackDiscountCloseListener to dismiss(), and gives the NumberLayout a
 * maximum of 100 with a range message. setConfirmListener needs inflate to have run, because it
 * attaches a SnackDiscountConfirmListener to the bound confirm button; each click then calls
 * confirmDiscount.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.widget.DialogTitleBar;

public class DiscountAllView extends BaseOverlayView {

    private EditText rateInput;
    private Button confirmButton;

    public DiscountAllView(OverlayHost overlayHost) {
        super(overlayHost);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // With a non-null parent, the two-argument inflate attaches the layout to parent and
        // returns parent, so the lookups in bindViews search from there.
        View rootView = inflater.inflate(R.layout.snack_bill_discount_all, parent);
        bindViews(rootView);
    }

    private void bindViews(View view) {
        DialogTitleBar titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(SnackDiscountCloseListener.create(this));

        rateInput = (EditText) view.findViewById(R.id.et_input);
        NumberLayout numberLayout = (NumberLayout) view.findViewById(R.id.number_layout);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        numberLayout.setMaxValue(100, ResourceUtils.getString(R.string.toast_please_input_percent_range));
        numberLayout.disableSoftInput(rateInput);
    }

    void onCloseClicked(View v) {
        dismiss();
    }

    public void setConfirmListener(ValueCallback<Float> listener) {
        confirmButton.setOnClickListener(SnackDiscountConfirmListener.create(this, listener));
    }

    /**
     * Parses the field as a float and hands it to callback, so "12.5" gives 12.5f; empty or
     * non-numeric text throws NumberFormatException, which shows a toast and skips the callback.
     * No range check is made here.
     */
    void confirmDiscount(ValueCallback callback, View v) {
        try {
            callback.accept(Float.parseFloat(rateInput.getText().toString()));
        } catch (NumberFormatException e) {
            ToastUtils.showShortToast(R.string.toast_input_discount_rate);
        }
    }
}
