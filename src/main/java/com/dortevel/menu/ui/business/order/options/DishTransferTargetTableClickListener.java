/*
 * Adapts Android's OnClickListener to the dish-transfer fragment's pickTargetTable, with the
 * fragment fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishTransferFragment.pickTargetTable.
 */
final class DishTransferTargetTableClickListener implements View.OnClickListener {
    private final DishTransferFragment fragment;

    private DishTransferTargetTableClickListener(DishTransferFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a new listener on each call, and the same fragment may back several listeners.
     */
    public static View.OnClickListener create(DishTransferFragment fragment) {
        return new DishTransferTargetTableClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Nothing here filters repeated taps, so each one calls pickTargetTable.
        fragment.pickTargetTable(view);
    }
}
