/*
 * Click listener that pairs a MemberRechargeView with the caller's raw ValueCallback. On each
 * click it hands both, plus the clicked view, to confirmPayment, which decides whether the
 * callback is called and with what.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class MemberRechargeViewConfirmListener implements View.OnClickListener {

    private final MemberRechargeView view;
    /**
     * Raw callback stored as given. This class never calls it directly.
     */
    private final ValueCallback listener;

    private MemberRechargeViewConfirmListener(MemberRechargeView view, ValueCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    public static View.OnClickListener create(MemberRechargeView view, ValueCallback listener) {
        return new MemberRechargeViewConfirmListener(view, listener);
    }

    @Override
    public void onClick(View v) {
        // The caller's listener is reached only through confirmPayment, so it receives an amount
        // only after the range checks pass.
        view.confirmPayment(listener, v);
    }
}
