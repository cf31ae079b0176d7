/*
 * Bridges a ValueCallback click event to SnackBillActivity.onCashClick; each accept call forwards
 * exactly once, with no state beyond the final activity reference.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a cash button click to the activity; the value must be the clicked View.
 */
final class SnackBillCashClickCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private SnackBillCashClickCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the interface type, so holders depend only on ValueCallback.
     */
    public static ValueCallback create(SnackBillActivity activity) {
        return new SnackBillCashClickCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.onCashClick((View) value);
    }
}
