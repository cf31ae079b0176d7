/*
 * Adapts ValueCallback to SnackBillActivity.applyMemberPriceDiscount, passing the
 * TwoButtonAlertDialog captured at creation as the first argument each time.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * Hands a member-price discount request to the activity along with the dialog captured at
 * creation.
 */
final class SnackBillMemberPriceDiscountCallback implements ValueCallback {

    private final SnackBillActivity activity;
    /**
     * Fixed for this instance's lifetime.
     */
    private final TwoButtonAlertDialog handler;

    private SnackBillMemberPriceDiscountCallback(SnackBillActivity activity, TwoButtonAlertDialog handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static ValueCallback create(SnackBillActivity activity, TwoButtonAlertDialog handler) {
        return new SnackBillMemberPriceDiscountCallback(activity, handler);
    }

    /**
     * When the cast succeeds the value is null, so the dialog is the only information passed on.
     */
    @Override public void accept(Object value) {
        // Void cannot be instantiated, so any non-null value fails this cast.
        activity.applyMemberPriceDiscount(handler, (Void) value);
    }
}
