/*
 * Implements SnackPaymentController.MemberCardLoginListener by delegating onLogin to
 * SnackBillActivity.loginMember for the activity given to create.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.vus.snack.bill.SnackPaymentController.MemberCardLoginListener;

/**
 * Passes the card number and password from the member card login view straight to the activity,
 * unchecked.
 */
final class SnackBillMemberLoginListener implements MemberCardLoginListener {

    private final SnackBillActivity activity;

    private SnackBillMemberLoginListener(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns only the listener interface type.
     */
    public static MemberCardLoginListener create(SnackBillActivity activity) {
        return new SnackBillMemberLoginListener(activity);
    }

    @Override public void onLogin(String cardNumber, String password) {
        // Order is kept, card number then password; null or empty strings reach loginMember
        // exactly as received.
        activity.loginMember(cardNumber, password);
    }
}
