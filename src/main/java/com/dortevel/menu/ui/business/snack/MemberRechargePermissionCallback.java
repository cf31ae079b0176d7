/*
 * Adapts the untyped ValueCallback to a MemberQueryCallback's onRechargePermissionCheck, adding
 * the member and dialog captured at creation to each signal. The owner, member and dialog are all
 * final, so one instance always runs the check for the same pair and keeps all three reachable
 * while it lives.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * Binds a member and a dialog to the owner's recharge permission check; all three are fixed at
 * creation, so each member or dialog needs a new instance.
 */
final class MemberRechargePermissionCallback implements ValueCallback {

    private final SnackBillActivity.MemberQueryCallback owner;
    private final MemberBean member;
    /**
     * Holds the TwoButtonAlertDialog given to create, and it goes to the owner unchanged on every
     * call.
     */
    private final TwoButtonAlertDialog handler;

    /**
     * Stores the three references exactly as given, with no null checks.
     */
    private MemberRechargePermissionCallback(SnackBillActivity.MemberQueryCallback owner,
                                 MemberBean member,
                                 TwoButtonAlertDialog handler) {
        this.owner = owner;
        this.member = member;
        this.handler = handler;
    }

    public static ValueCallback create(SnackBillActivity.MemberQueryCallback owner,
                                       MemberBean member,
                                       TwoButtonAlertDialog handler) {
        return new MemberRechargePermissionCallback(owner, member, handler);
    }

    /**
     * Each null signal leads to one permission check call for the same member and dialog.
     */
    @Override public void accept(Object value) {
        // Void has no instances, so a non-null value fails this cast.
        owner.onRechargePermissionCheck(member, handler, (Void) value);
    }
}
