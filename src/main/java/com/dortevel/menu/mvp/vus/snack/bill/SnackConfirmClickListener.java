package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackConfirmClickListener implements View.OnClickListener {

    private final MemberRechargeView view;
    private final ValueCallback listener;

    private SnackConfirmClickListener(MemberRechargeView view, ValueCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    public static View.OnClickListener create(MemberRechargeView view, ValueCallback listener) {
        return new SnackConfirmClickListener(view, listener);
    }

    @Override
    public void onClick(View v) {
        // The caller's listener is reached only through confirmPayment, so it receives an amount
        // only after the range checks pass.
        view.confirmPayment(listener, v);
    }
}
