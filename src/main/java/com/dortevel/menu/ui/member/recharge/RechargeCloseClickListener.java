/*
 * Connects a close control's click to MemberRechargeActivity.onCloseClick on the activity captured
 * by create.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

/**
 * Click listener that passes the clicked view straight on to the activity's close handler.
 */
final class RechargeCloseClickListener implements View.OnClickListener {

    private final MemberRechargeActivity activity;

    private RechargeCloseClickListener(MemberRechargeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MemberRechargeActivity activity) {
        return new RechargeCloseClickListener(activity);
    }

    @Override
    public void onClick(View unused) {
        // Despite its name, the parameter is passed on as is, so onCloseClick receives the clicked
        // view.
        this.activity.onCloseClick(unused);
    }
}
