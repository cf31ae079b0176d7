/*
 * Relays each emitted value to the recharge activity as the new amount text, for use as an RxJava
 * action.
 */
package com.dortevel.menu.ui.member.recharge;

import rx.functions.Action1;

final class RechargeTextCallback implements Action1 {

    private final MemberRechargeActivity activity;

    private RechargeTextCallback(MemberRechargeActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MemberRechargeActivity activity) {
        return new RechargeTextCallback(activity);
    }

    @Override
    public void call(Object charSequence) {
        // The cast assumes the source emits CharSequence values, so any other value throws
        // ClassCastException here.
        this.activity.onRechargeAmountChanged((CharSequence) charSequence);
    }
}
