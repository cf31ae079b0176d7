/*
 * Bridges a ValueCallback to MpSelfOrderDetailActivity.onReturnClick, keeping only the activity
 * from create().
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes the received view to the activity's return handler. A value that is not a View fails the
 * cast.
 */
final class SelfOrderDetailReturnClickCallback implements ValueCallback {
    private final MpSelfOrderDetailActivity activity;

    private SelfOrderDetailReturnClickCallback(MpSelfOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a separate callback for the given activity.
     */
    public static ValueCallback create(MpSelfOrderDetailActivity activity) {
        return new SelfOrderDetailReturnClickCallback(activity);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // A null value passes the cast and reaches onReturnClick as null.
        this.activity.onReturnClick((View) obj);
    }
}
