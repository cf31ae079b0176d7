/*
 * Forwards a credit confirmation, with its member and amount, to payByCredit on the
 * SnackBillActivity given at creation.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.mvp.vus.snack.bill.MemberCreditView.CreditConfirmListener;

final class CreditMemberCallback implements CreditConfirmListener {

    private final SnackBillActivity activity;

    private CreditMemberCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    public static CreditConfirmListener create(SnackBillActivity activity) {
        return new CreditMemberCallback(activity);
    }

    @Override public void onCreditConfirmed(CreditMemberBean member, float amount) {
        // The amount goes through exactly as the listener reports it, with no check or rounding
        // here.
        activity.payByCredit(member, amount);
    }
}
