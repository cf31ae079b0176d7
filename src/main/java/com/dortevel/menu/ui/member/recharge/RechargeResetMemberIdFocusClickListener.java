/*
 * Turns a click into a call on MemberRechargeActivity, so a plain method can act as the click
 * handler; the listener holds only the activity reference.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

/**
 * Click listener that passes the clicked view on to the activity's resetMemberIdFocus handler.
 */
final class RechargeResetMemberIdFocusClickListener implements View.OnClickListener {

    private final MemberRechargeActivity activity;

    private RechargeResetMemberIdFocusClickListener(MemberRechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this is the only way to build one, and each call makes a new
     * instance.
     */
    public static View.OnClickListener create(MemberRechargeActivity activity) {
        return new RechargeResetMemberIdFocusClickListener(activity);
    }

    @Override
    public void onClick(View unused) {
        this.activity.resetMemberIdFocus(unused);
    }
}
