/*
 * Adapts the setting activity's back handler to a View.OnClickListener, keeping only the activity
 * so the same listener works for any view it is set on.
 */
package com.dortevel.menu.ui.business.takeout;

import android.view.View;

/**
 * Sends every click to the activity's back handler and passes the clicked view along unchanged.
 */
final class TakeoutSettingBackClickListener implements View.OnClickListener {
    private final TakeoutSettingActivity activity;

    private TakeoutSettingBackClickListener(TakeoutSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener per call.
     */
    public static View.OnClickListener create(TakeoutSettingActivity activity) {
        return new TakeoutSettingBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
