/*
 * Adapts Android's OnClickListener to the confirm method of a dish-transfer fragment chosen at
 * creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishTransferFragment.onConfirm.
 */
final class DishTransferConfirmClickListener implements View.OnClickListener {
    private final DishTransferFragment fragment;

    private DishTransferConfirmClickListener(DishTransferFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener on each call, and several views may share one fragment.
     */
    public static View.OnClickListener create(DishTransferFragment fragment) {
        return new DishTransferConfirmClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // No state is kept between clicks, so repeated taps call onConfirm repeatedly.
        fragment.onConfirm(view);
    }
}
