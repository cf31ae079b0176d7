/*
 * Connects a ValueCallback to MpSelfOrderDetailActivity.onDialogConfirm, pairing each received
 * view with one ReprintAlertView fixed at creation.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.selfhelp.ReprintAlertView;

/**
 * Unlike the dismiss path, this keeps both the activity and the alert, because confirming calls an
 * instance method on the activity with the alert and the received View.
 */
final class SelfOrderDetailDialogConfirmCallback implements ValueCallback {
    private final MpSelfOrderDetailActivity activity;
    /**
     * Final; the same alert goes with every call, so a new alert needs a new callback from
     * create().
     */
    private final ReprintAlertView callback;

    private SelfOrderDetailDialogConfirmCallback(MpSelfOrderDetailActivity activity, ReprintAlertView callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static ValueCallback create(MpSelfOrderDetailActivity activity, ReprintAlertView callback) {
        return new SelfOrderDetailDialogConfirmCallback(activity, callback);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // The alert is passed first, then the received value cast to View; a non-View throws
        // ClassCastException.
        this.activity.onDialogConfirm(this.callback, (View) obj);
    }
}
