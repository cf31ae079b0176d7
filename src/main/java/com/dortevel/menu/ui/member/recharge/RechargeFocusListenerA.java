package com.dortevel.menu.ui.member.recharge;

import android.view.View;

/**
 * Forwards every focus change, with its view and flag unchanged, to the activity's member id
 * handler.
 */
final class RechargeFocusListenerA implements View.OnFocusChangeListener {

    private final MemberRechargeActivity activity;

    private RechargeFocusListenerA(MemberRechargeActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(MemberRechargeActivity activity) {
        return new RechargeFocusListenerA(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.onMemberIdFocusChange(view, hasFocus);
    }
}
