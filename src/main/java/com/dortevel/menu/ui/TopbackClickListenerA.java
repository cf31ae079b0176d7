package com.dortevel.menu.ui;

import android.view.View;

/**
 * Routes each click to TopbackActivity.onHomeClicked, passing the activity captured at creation
 * and the clicked view.
 */
final class TopbackClickListenerA implements View.OnClickListener{
    private final TopbackActivity activity;

    private TopbackClickListenerA(TopbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TopbackActivity activity) {
        return new TopbackClickListenerA(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onHomeClicked(v);
    }
}
