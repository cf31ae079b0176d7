/*
 * Builds one bill-screen payment row showing a method name, its formatted amount and a delete
 * icon. setPayment only writes text into the cached views, and setDeleteListener forwards a click
 * on the icon to the caller. The row keeps no payment data, so the caller must track which payment
 * each row stands for.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.mango.R;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * A single payment row on the bill screen. inflate must run before setPayment or
 * setDeleteListener, because the child views are only looked up there.
 */
public class SnackPaymentItemView implements InflatableView {

    private View mRootView;
    private TextView mNameView;
    private TextView mAmountView;
    private ImageView mDeleteIcon;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.snack_bill_payment_item, container, false);
        bindViews(mRootView);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void bindViews(View rootView) {
        mNameView = (TextView) rootView.findViewById(R.id.tv_payment_method_name);
        mAmountView = (TextView) rootView.findViewById(R.id.tv_payment_amount);
        mDeleteIcon = (ImageView) rootView.findViewById(R.id.iv_del);
    }

    public void setPayment(String payment, float amount) {
        mNameView.setText(payment);
        mAmountView.setText(MoneyFormatter.format(amount));
    }

    public void setDeleteListener(final ValueCallback<View> callback) {
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the clicked icon view, not the row's root, so a caller that
                // needs the row must keep its own reference from getView.
                callback.accept(v);
            }
        });
    }

}
