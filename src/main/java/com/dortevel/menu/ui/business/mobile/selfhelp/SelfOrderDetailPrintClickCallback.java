/*
 * Bridges a ValueCallback to MpSelfOrderDetailActivity.onPrintClick, keeping the activity from
 * create() as its only state.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes the received view to the activity's print handler. The value must be a View, or the cast
 * throws.
 */
final class SelfOrderDetailPrintClickCallback implements ValueCallback {
    private final MpSelfOrderDetailActivity activity;

    private SelfOrderDetailPrintClickCallback(MpSelfOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * New instance per call.
     */
    public static ValueCallback create(MpSelfOrderDetailActivity activity) {
        return new SelfOrderDetailPrintClickCallback(activity);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // A null value passes the cast and arrives at onPrintClick as null.
        this.activity.onPrintClick((View) obj);
    }
}
