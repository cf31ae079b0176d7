/*
 * Adapts the untyped ValueCallback to a MemberQueryCallback's payByMemberBalance, supplying the
 * member and flag saved at creation along with each amount received.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Pays from the balance of the member captured at creation; the flag is fixed then too and passed
 * through unchanged.
 */
final class MemberBalancePayCallback implements ValueCallback {

    private final SnackBillActivity.MemberQueryCallback owner;
    private final MemberBean member;
    /**
     * Stored as given and never changed, so it goes to every payment call made through this
     * instance.
     */
    private final boolean flag;

    private MemberBalancePayCallback(SnackBillActivity.MemberQueryCallback owner, MemberBean member, boolean flag) {
        this.owner = owner;
        this.member = member;
        this.flag = flag;
    }

    /**
     * Each distinct member or flag value needs its own callback from this factory, and nothing
     * here checks for null.
     */
    public static ValueCallback create(SnackBillActivity.MemberQueryCallback owner, MemberBean member, boolean flag) {
        return new MemberBalancePayCallback(owner, member, flag);
    }

    /**
     * A null amount passes the Float cast, and the member and flag are the same on every call.
     */
    @Override public void accept(Object value) {
        // The value is the amount and must be a Float.
        owner.payByMemberBalance(member, flag, (Float) value);
    }
}
