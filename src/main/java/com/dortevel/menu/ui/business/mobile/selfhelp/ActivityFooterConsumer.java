package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes the received view to the activity's print-note handler. A value that is not a View fails
 * the cast.
 */
final class ActivityFooterConsumer implements ValueCallback {
    private final MpSelfOrderDetailActivity activity;

    private ActivityFooterConsumer(MpSelfOrderDetailActivity activity) {
        this.activity = activity;
    }

    public static ValueCallback create(MpSelfOrderDetailActivity activity) {
        return new ActivityFooterConsumer(activity);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        this.activity.onPrintNoteClick((View) obj);
    }
}
