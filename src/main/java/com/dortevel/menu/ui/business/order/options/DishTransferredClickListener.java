/*
 * Adapts Android's OnClickListener to a TransferDishSubscriber, so a tap on a view reports a
 * finished transfer through that subscriber.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds a DishTransferFragment.TransferDishSubscriber and forwards each click, with its view, to
 * DishTransferFragment.TransferDishSubscriber.notifyTransferred.
 */
final class DishTransferredClickListener implements View.OnClickListener {
    /**
     * Fixed at creation, so the listener stays bound to this subscriber and keeps it reachable for
     * as long as the listener is.
     */
    private final DishTransferFragment.TransferDishSubscriber subscriber;

    private DishTransferredClickListener(DishTransferFragment.TransferDishSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static View.OnClickListener create(DishTransferFragment.TransferDishSubscriber subscriber) {
        return new DishTransferredClickListener(subscriber);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed through unchanged, and no state is kept between taps.
        subscriber.notifyTransferred(view);
    }
}
