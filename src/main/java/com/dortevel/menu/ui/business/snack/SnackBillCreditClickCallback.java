/*
 * Turns each ValueCallback delivery into one call of SnackBillActivity.onCreditClick, casting the
 * value to View; a null value passes the cast and reaches the activity as null.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a credit button click to the activity; the value must be the clicked View.
 */
final class SnackBillCreditClickCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private SnackBillCreditClickCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor makes this the single entry point.
     */
    public static ValueCallback create(SnackBillActivity activity) {
        return new SnackBillCreditClickCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.onCreditClick((View) value);
    }
}
