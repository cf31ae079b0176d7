/*
 * Adapts an RxJava Action1 to a MemberQueryCallback's onRechargeClick, pairing each signal with
 * the member captured at creation.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.member.MemberBean;

import rx.functions.Action1;

/**
 * Rx action bound to one member; the member is fixed at creation, so each member needs its own
 * instance.
 */
final class MemberRechargeClickAction implements Action1 {

    private final SnackBillActivity.MemberQueryCallback owner;
    /**
     * Stored as given, without a null check, so every call passes this same member.
     */
    private final MemberBean member;

    private MemberRechargeClickAction(SnackBillActivity.MemberQueryCallback owner, MemberBean member) {
        this.owner = owner;
        this.member = member;
    }

    /**
     * Each call returns a new action, so two members never share one instance.
     */
    public static Action1 create(SnackBillActivity.MemberQueryCallback owner, MemberBean member) {
        return new MemberRechargeClickAction(owner, member);
    }

    /**
     * A stream that emits null for each event triggers one onRechargeClick per event, always for
     * the same member.
     */
    @Override public void call(Object value) {
        // Void has no instances, so any non-null value fails this cast.
        owner.onRechargeClick(member, (Void) value);
    }
}
