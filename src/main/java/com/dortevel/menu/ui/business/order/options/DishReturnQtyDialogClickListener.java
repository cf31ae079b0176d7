/*
 * Adapts Android's OnClickListener to the return-dish fragment's showQtyDialog, with the fragment
 * fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Any click on the attached view opens the fragment's quantity dialog, passing the clicked view on
 * unchanged.
 */
final class DishReturnQtyDialogClickListener implements OnClickListener {
    private final DishReturnFragment fragment;

    private DishReturnQtyDialogClickListener(DishReturnFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a new listener on each call, and several listeners may share one fragment.
     */
    public static OnClickListener create(DishReturnFragment fragment) {
        return new DishReturnQtyDialogClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Nothing here filters repeated taps, so each tap calls showQtyDialog again.
        this.fragment.showQtyDialog(view);
    }
}
