package com.dortevel.menu.ui.member.credit;

import android.view.View;

/**
 * Sends every click to the activity's onBackClicked, passing the clicked view unchanged.
 */
final class SettleActivitySecondClickListener implements View.OnClickListener {

    private final CreditSettleActivity activity;

    private SettleActivitySecondClickListener(CreditSettleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CreditSettleActivity activity) {
        return new SettleActivitySecondClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        activity.onBackClicked(v);
    }
}
