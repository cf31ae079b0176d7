/*
 * Adapts Android's OnClickListener to the return-dish fragment's decreaseQty, bound to one
 * fragment at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A click on the attached view lowers the quantity through the fragment's decreaseQty; nothing is
 * cancelled here.
 */
final class DishReturnDecreaseQtyClickListener implements OnClickListener {
    /**
     * Final, so all taps on views using this listener reach this fragment.
     */
    private final DishReturnFragment fragment;

    private DishReturnDecreaseQtyClickListener(DishReturnFragment fragment) {
        this.fragment = fragment;
    }

    public static OnClickListener create(DishReturnFragment fragment) {
        return new DishReturnDecreaseQtyClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // No quantity check happens here, and each tap calls decreaseQty exactly once.
        this.fragment.decreaseQty(view);
    }
}
