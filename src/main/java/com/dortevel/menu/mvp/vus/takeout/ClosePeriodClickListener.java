/*
 * Forwards title-bar close clicks to BusinessTimePeriodView.onCloseClick, together with the
 * callback captured at creation. The owner then passes the clicked view to that callback and
 * dismisses the overlay.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class ClosePeriodClickListener implements View.OnClickListener {

    private final BusinessTimePeriodView owner;
    private final ValueCallback listener;

    private ClosePeriodClickListener(BusinessTimePeriodView owner, ValueCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static View.OnClickListener create(BusinessTimePeriodView owner, ValueCallback listener) {
        return new ClosePeriodClickListener(owner, listener);
    }

    @Override
    public void onClick(View view) {
        owner.onCloseClick(listener, view);
    }
}
