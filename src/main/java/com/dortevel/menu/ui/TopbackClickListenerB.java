package com.dortevel.menu.ui;

import android.view.View;

/**
 * Routes each click to TopbackActivity.onBackClicked, passing the activity captured at creation
 * and the clicked view.
 */
final class TopbackClickListenerB implements View.OnClickListener{
    private final TopbackActivity activity;

    private TopbackClickListenerB(TopbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TopbackActivity activity) {
        return new TopbackClickListenerB(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
