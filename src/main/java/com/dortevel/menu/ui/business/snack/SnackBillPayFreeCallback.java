/*
 * Links a ValueCallback to SnackBillActivity.payFree, always passing the FreeDiscountView captured
 * by create alongside the amount.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.bill.FreeDiscountView;

/**
 * Forwards a free-discount amount to the activity with the FreeDiscountView captured at creation.
 */
final class SnackBillPayFreeCallback implements ValueCallback {

    private final SnackBillActivity activity;
    /**
     * Set once in the constructor; every accept reports this view, so each FreeDiscountView needs
     * its own instance.
     */
    private final FreeDiscountView presenter;

    private SnackBillPayFreeCallback(SnackBillActivity activity, FreeDiscountView presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Returns only the interface type.
     */
    public static ValueCallback create(SnackBillActivity activity, FreeDiscountView presenter) {
        return new SnackBillPayFreeCallback(activity, presenter);
    }

    @Override public void accept(Object value) {
        // The value must be a Float; a Double or Integer fails the cast.
        activity.payFree(presenter, (Float) value);
    }
}
