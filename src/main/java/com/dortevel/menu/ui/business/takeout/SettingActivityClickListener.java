package com.dortevel.menu.ui.business.takeout;

import android.view.View;

/**
 * Sends every click to the activity's back handler and passes the clicked view along unchanged.
 */
final class SettingActivityClickListener implements View.OnClickListener {
    private final TakeoutSettingActivity activity;

    private SettingActivityClickListener(TakeoutSettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TakeoutSettingActivity activity) {
        return new SettingActivityClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
