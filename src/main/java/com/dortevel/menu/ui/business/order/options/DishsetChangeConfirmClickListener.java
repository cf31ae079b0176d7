/*
 * Adapts Android's OnClickListener to the dish-set change fragment's onConfirmClick, with the
 * fragment fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishsetChangeFragment.onConfirmClick.
 */
final class DishsetChangeConfirmClickListener implements View.OnClickListener {
    private final DishsetChangeFragment fragment;

    private DishsetChangeConfirmClickListener(DishsetChangeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener on each call, and several views may share one fragment.
     */
    public static View.OnClickListener create(DishsetChangeFragment fragment) {
        return new DishsetChangeConfirmClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // No state is kept between clicks, so repeated taps call onConfirmClick repeatedly.
        fragment.onConfirmClick(view);
    }
}
