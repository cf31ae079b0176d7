/*
 * Adapts Android's OnClickListener to a ReturnDishSubscriber, so a tap reports return success
 * through that subscriber.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks to notifyReturnSuccess on the DishReturnFragment.ReturnDishSubscriber instance held since creation,
 * passing the view.
 */
final class DishReturnSuccessClickListener implements OnClickListener {
    /**
     * Fixed at creation, and the subscriber stays reachable for as long as this listener is.
     */
    private final DishReturnFragment.ReturnDishSubscriber owner;

    private DishReturnSuccessClickListener(DishReturnFragment.ReturnDishSubscriber owner) {
        this.owner = owner;
    }

    public static OnClickListener create(DishReturnFragment.ReturnDishSubscriber owner) {
        return new DishReturnSuccessClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        // Each tap calls notifyReturnSuccess again, because nothing here limits it to one call.
        this.owner.notifyReturnSuccess(view);
    }
}
