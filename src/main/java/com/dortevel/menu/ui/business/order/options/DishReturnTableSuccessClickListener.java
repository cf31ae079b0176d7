/*
 * Adapts Android's OnClickListener to a ReturnTableSubscriber, so a tap reports a table return
 * success through that subscriber.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks to notifyTableReturnSuccess on the DishReturnFragment.ReturnTableSubscriber instance held since
 * creation, passing the view.
 */
final class DishReturnTableSuccessClickListener implements OnClickListener {
    /**
     * Fixed at creation, and the subscriber stays reachable for as long as this listener is.
     */
    private final DishReturnFragment.ReturnTableSubscriber owner;

    private DishReturnTableSuccessClickListener(DishReturnFragment.ReturnTableSubscriber owner) {
        this.owner = owner;
    }

    public static OnClickListener create(DishReturnFragment.ReturnTableSubscriber owner) {
        return new DishReturnTableSuccessClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        // The clicked view goes through unchanged, and each tap calls notifyTableReturnSuccess
        // again.
        this.owner.notifyTableReturnSuccess(view);
    }
}
