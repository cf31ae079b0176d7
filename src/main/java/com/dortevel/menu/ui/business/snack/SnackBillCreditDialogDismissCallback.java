/*
 * Connects a ValueCallback to SnackBillActivity.dismissCreditDialog; the only state is the
 * activity given at creation, and each accept makes one call with the value cast to View.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes the clicked View to dismissCreditDialog; any non-View value throws ClassCastException.
 */
final class SnackBillCreditDialogDismissCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private SnackBillCreditDialogDismissCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands back the interface type, hiding this class.
     */
    public static ValueCallback create(SnackBillActivity activity) {
        return new SnackBillCreditDialogDismissCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.dismissCreditDialog((View) value);
    }
}
