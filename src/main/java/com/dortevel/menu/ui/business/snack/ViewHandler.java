package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a credit button click to the activity; the value must be the clicked View.
 */
final class ViewHandler implements ValueCallback {

    private final SnackBillActivity activity;

    private ViewHandler(SnackBillActivity activity) {
        this.activity = activity;
    }

    public static ValueCallback create(SnackBillActivity activity) {
        return new ViewHandler(activity);
    }

    @Override public void accept(Object value) {
        activity.onCreditClick((View) value);
    }
}
