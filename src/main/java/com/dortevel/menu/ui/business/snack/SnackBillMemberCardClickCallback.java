/*
 * Maps a ValueCallback delivery onto SnackBillActivity.onMemberCardClick; accept holds no state
 * besides the final activity and calls it once per value.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a member card button click to the activity; the value must be a View.
 */
final class SnackBillMemberCardClickCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private SnackBillMemberCardClickCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * Sole way to build an instance, as the constructor is private.
     */
    public static ValueCallback create(SnackBillActivity activity) {
        return new SnackBillMemberCardClickCallback(activity);
    }

    @Override public void accept(Object value) {
        activity.onMemberCardClick((View) value);
    }
}
