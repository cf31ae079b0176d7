/*
 * Adapts Android's OnClickListener to the confirm method of a present-dish fragment that is chosen
 * at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishPresentFragment.onConfirm.
 */
final class DishPresentConfirmClickListener implements View.OnClickListener {
    private final DishPresentFragment fragment;

    private DishPresentConfirmClickListener(DishPresentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener on each call, and setting listeners for one fragment on several views
     * routes all their clicks to it.
     */
    public static View.OnClickListener create(DishPresentFragment fragment) {
        return new DishPresentConfirmClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // No state is kept between clicks, so repeated taps call onConfirm repeatedly.
        fragment.onConfirm(view);
    }
}
