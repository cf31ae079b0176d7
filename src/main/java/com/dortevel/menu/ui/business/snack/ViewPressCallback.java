package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a cancel button click to the activity; the value must be the clicked View.
 */
final class ViewPressCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private ViewPressCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    public static ValueCallback create(SnackBillActivity activity) {
        return new ViewPressCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.onCancelClick((View) value);
    }
}
