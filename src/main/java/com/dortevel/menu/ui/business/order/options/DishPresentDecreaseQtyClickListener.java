/*
 * Adapts Android's OnClickListener to the present-dish fragment's decreaseQty method, with the
 * fragment fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishPresentFragment.decreaseQty.
 */
final class DishPresentDecreaseQtyClickListener implements View.OnClickListener {
    /**
     * Final, so the listener stays tied to this fragment for as long as a view holds it.
     */
    private final DishPresentFragment fragment;

    private DishPresentDecreaseQtyClickListener(DishPresentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DishPresentFragment fragment) {
        return new DishPresentDecreaseQtyClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // No bound is checked here, and each tap calls decreaseQty exactly once.
        fragment.decreaseQty(view);
    }
}
