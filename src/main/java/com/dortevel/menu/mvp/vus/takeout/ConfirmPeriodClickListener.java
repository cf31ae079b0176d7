/*
 * Routes confirm-button clicks to BusinessTimePeriodView.confirmPeriods, carrying the callback
 * given to setConfirmListener. The owner validates and sorts the periods and invokes that callback
 * only when none is invalid or overlapping.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class ConfirmPeriodClickListener implements View.OnClickListener {

    private final BusinessTimePeriodView owner;
    private final ValueCallback listener;

    private ConfirmPeriodClickListener(BusinessTimePeriodView owner, ValueCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static View.OnClickListener create(BusinessTimePeriodView owner, ValueCallback listener) {
        return new ConfirmPeriodClickListener(owner, listener);
    }

    @Override
    public void onClick(View view) {
        owner.confirmPeriods(listener, view);
    }
}
