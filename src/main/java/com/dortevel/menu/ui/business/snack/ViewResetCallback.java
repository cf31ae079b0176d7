package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes the clicked View to dismissCreditDialog; any non-View value throws ClassCastException.
 */
final class ViewResetCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private ViewResetCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    public static ValueCallback create(SnackBillActivity activity) {
        return new ViewResetCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.dismissCreditDialog((View) value);
    }
}
