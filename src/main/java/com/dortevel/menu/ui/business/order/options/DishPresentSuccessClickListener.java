/*
 * Adapts Android's OnClickListener to a PresentDishSubscriber, so a tap on a view reports present
 * success through that subscriber.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds a DishPresentFragment.PresentDishSubscriber and forwards each click, with its view, to
 * DishPresentFragment.PresentDishSubscriber.notifyPresentSuccess.
 */
final class DishPresentSuccessClickListener implements View.OnClickListener {
    /**
     * Fixed at creation, so the listener stays bound to this subscriber and keeps it reachable for
     * as long as the listener is.
     */
    private final DishPresentFragment.PresentDishSubscriber subscriber;

    private DishPresentSuccessClickListener(DishPresentFragment.PresentDishSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static View.OnClickListener create(DishPresentFragment.PresentDishSubscriber subscriber) {
        return new DishPresentSuccessClickListener(subscriber);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed through unchanged, and no state is kept between taps.
        subscriber.notifyPresentSuccess(view);
    }
}
