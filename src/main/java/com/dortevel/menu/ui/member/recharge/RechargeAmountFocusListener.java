/*
 * Routes focus changes of the recharge-amount field to
 * MemberRechargeActivity.onRechargeAmountFocusChange on the activity captured by create.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

/**
 * Forwards every focus change, with its view and flag unchanged, to the activity's recharge amount
 * handler.
 */
final class RechargeAmountFocusListener implements View.OnFocusChangeListener {

    private final MemberRechargeActivity activity;

    private RechargeAmountFocusListener(MemberRechargeActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(MemberRechargeActivity activity) {
        return new RechargeAmountFocusListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs when focus is gained and again when it is lost, so the handler must check hasFocus
        // itself.
        this.activity.onRechargeAmountFocusChange(view, hasFocus);
    }
}
