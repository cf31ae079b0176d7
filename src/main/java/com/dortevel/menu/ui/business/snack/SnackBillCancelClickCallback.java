/*
 * Adapts ValueCallback to SnackBillActivity.onCancelClick, forwarding each accepted value after a
 * View cast and doing nothing else.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a cancel button click to the activity; the value must be the clicked View.
 */
final class SnackBillCancelClickCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private SnackBillCancelClickCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * Only way to build one, since the constructor is private; callers see just ValueCallback.
     */
    public static ValueCallback create(SnackBillActivity activity) {
        return new SnackBillCancelClickCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.onCancelClick((View) value);
    }
}
