/*
 * Routes the home button's click to CreditSettleActivity.onHomeClicked on the activity captured by
 * create.
 */
package com.dortevel.menu.ui.member.credit;

import android.view.View;

/**
 * Sends every click to the activity's onHomeClicked, passing the clicked view unchanged.
 */
final class SettleActivityHomeClickListener implements View.OnClickListener {

    private final CreditSettleActivity activity;

    private SettleActivityHomeClickListener(CreditSettleActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener bound to the given activity, which stays reachable while
     * the view holds the listener.
     */
    public static View.OnClickListener create(CreditSettleActivity activity) {
        return new SettleActivityHomeClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        activity.onHomeClicked(v);
    }
}
