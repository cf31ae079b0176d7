/*
 * Forwards clicks on the returned-orders tab text to TakeoutOrderView.onReturnedTabClicked, with
 * the callback from bindTabClicks. The owner switches to TAB_RETURNED and reports it only if a
 * different tab was current.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class ReturnedTabClickListener implements View.OnClickListener {

    private final TakeoutOrderView owner;
    private final ValueCallback listener;

    private ReturnedTabClickListener(TakeoutOrderView owner, ValueCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static View.OnClickListener create(TakeoutOrderView owner, ValueCallback listener) {
        return new ReturnedTabClickListener(owner, listener);
    }

    @Override
    public void onClick(View view) {
        owner.onReturnedTabClicked(listener, view);
    }
}
