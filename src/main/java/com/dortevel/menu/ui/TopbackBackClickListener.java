/*
 * Adapter object that lets TopbackActivity give its back handling to a view as a click listener;
 * each create call builds a new instance tied to one activity.
 */
package com.dortevel.menu.ui;

import android.view.View;

/**
 * Routes each click to TopbackActivity.onBackClicked, passing the activity captured at creation
 * and the clicked view.
 */
final class TopbackBackClickListener implements View.OnClickListener{
    private final TopbackActivity activity;

    /**
     * Private, so instances come only from create.
     */
    private TopbackBackClickListener(TopbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TopbackActivity activity) {
        return new TopbackBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
