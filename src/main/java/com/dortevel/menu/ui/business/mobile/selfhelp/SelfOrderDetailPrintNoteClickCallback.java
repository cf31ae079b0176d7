/*
 * Bridges a ValueCallback to MpSelfOrderDetailActivity.onPrintNoteClick, holding only the activity
 * passed to create().
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes the received view to the activity's print-note handler. A value that is not a View fails
 * the cast.
 */
final class SelfOrderDetailPrintNoteClickCallback implements ValueCallback {
    /**
     * Final; fixed for the callback's lifetime.
     */
    private final MpSelfOrderDetailActivity activity;

    private SelfOrderDetailPrintNoteClickCallback(MpSelfOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new callback.
     */
    public static ValueCallback create(MpSelfOrderDetailActivity activity) {
        return new SelfOrderDetailPrintNoteClickCallback(activity);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // A null value passes the cast and reaches onPrintNoteClick as null.
        this.activity.onPrintNoteClick((View) obj);
    }
}
