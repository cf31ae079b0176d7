/*
 * Implements ValueCallback for one ReprintAlertView; each accepted value is cast to View and
 * handed, with that alert, to MpSelfOrderDetailActivity.onDialogDismiss.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.selfhelp.ReprintAlertView;

/**
 * Holds only the alert view, so dismissal goes through a static activity method with that alert
 * and the received View.
 */
final class SelfOrderDetailDialogDismissCallback implements ValueCallback {
    /**
     * Final; a null alert given to create() is passed on as null.
     */
    private final ReprintAlertView callback;

    private SelfOrderDetailDialogDismissCallback(ReprintAlertView callback) {
        this.callback = callback;
    }

    public static ValueCallback create(ReprintAlertView callback) {
        return new SelfOrderDetailDialogDismissCallback(callback);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // A non-View value throws ClassCastException before the static method runs.
        MpSelfOrderDetailActivity.onDialogDismiss(this.callback, (View) obj);
    }
}
