/*
 * Adapts the platform focus callback to a MemberRechargeActivity, so an ordinary activity method
 * handles focus without the activity implementing the interface.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

/**
 * Forwards every focus change, with its view and flag unchanged, to the activity's member id
 * handler.
 */
final class RechargeMemberIdFocusListener implements View.OnFocusChangeListener {

    /**
     * Set once by create, so each listener stays bound to that one activity for its whole life.
     */
    private final MemberRechargeActivity activity;

    private RechargeMemberIdFocusListener(MemberRechargeActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(MemberRechargeActivity activity) {
        return new RechargeMemberIdFocusListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.onMemberIdFocusChange(view, hasFocus);
    }
}
