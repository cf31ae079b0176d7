/*
 * Adapts Android's OnClickListener to the present-dish fragment's showQtyDialog, with the fragment
 * fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

/**
 * Holds the fragment and passes each click, with its view, to DishPresentFragment.showQtyDialog.
 */
final class DishPresentQtyDialogClickListener implements View.OnClickListener {
    private final DishPresentFragment fragment;

    private DishPresentQtyDialogClickListener(DishPresentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a new listener on each call, and the same fragment may back several listeners.
     */
    public static View.OnClickListener create(DishPresentFragment fragment) {
        return new DishPresentQtyDialogClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Nothing here filters repeated taps, so each one calls showQtyDialog.
        fragment.showQtyDialog(view);
    }
}
