/*
 * Forwards clicks on the orders tab text to TakeoutOrderView.onOrderTabClicked, with the tab
 * callback from bindTabClicks. The owner switches to TAB_ORDERS and calls back only when another
 * tab was active.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class OrderTabClickListener implements View.OnClickListener {

    private final TakeoutOrderView owner;
    private final ValueCallback listener;

    private OrderTabClickListener(TakeoutOrderView owner, ValueCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static View.OnClickListener create(TakeoutOrderView owner, ValueCallback listener) {
        return new OrderTabClickListener(owner, listener);
    }

    @Override
    public void onClick(View view) {
        owner.onOrderTabClicked(listener, view);
    }
}
