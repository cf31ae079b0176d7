/*
 * Routes the back button's click to CreditSettleActivity.onBackClicked on the activity captured by
 * create.
 */
package com.dortevel.menu.ui.member.credit;

import android.view.View;

/**
 * Sends every click to the activity's onBackClicked, passing the clicked view unchanged.
 */
final class SettleActivityBackClickListener implements View.OnClickListener {

    private final CreditSettleActivity activity;

    private SettleActivityBackClickListener(CreditSettleActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener bound to the given activity, which stays reachable while
     * the view holds the listener.
     */
    public static View.OnClickListener create(CreditSettleActivity activity) {
        return new SettleActivityBackClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        activity.onBackClicked(v);
    }
}
