/*
 * Adapts Android's OnClickListener to the return-dish fragment's increaseQty, bound to one
 * fragment at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A click on the attached view raises the quantity through the fragment's increaseQty; nothing is
 * saved here.
 */
final class DishReturnIncreaseQtyClickListener implements OnClickListener {
    /**
     * Final, so all taps on views using this listener reach this fragment.
     */
    private final DishReturnFragment fragment;

    private DishReturnIncreaseQtyClickListener(DishReturnFragment fragment) {
        this.fragment = fragment;
    }

    public static OnClickListener create(DishReturnFragment fragment) {
        return new DishReturnIncreaseQtyClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // No quantity limit is checked here, and each tap calls increaseQty exactly once.
        this.fragment.increaseQty(view);
    }
}
