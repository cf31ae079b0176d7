/*
 * Sends each ValueCallback value to SnackBillActivity.onMemberSearchClick after a View cast, once
 * per call and with no stored state beyond the activity.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a member search click to the activity; the value must be the clicked View.
 */
final class SnackBillMemberSearchClickCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private SnackBillMemberSearchClickCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor leaves this factory as the only entry point.
     */
    public static ValueCallback create(SnackBillActivity activity) {
        return new SnackBillMemberSearchClickCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.onMemberSearchClick((View) value);
    }
}
