/*
 * Implements PendingInfoAdapter.OnPendingItemSelectListener for one PickOrderView: each selected
 * order id goes to SnackOrderFragment.pickOrder together with that dialog.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.vus.snack.PickOrderView;
import com.dortevel.menu.ui.business.adapter.PendingInfoAdapter;

/**
 * Binds the pick-order dialog, so pickOrder receives it along with the selected order id.
 */
final class SnackOrderPickOrderListener implements PendingInfoAdapter.OnPendingItemSelectListener {
    private final SnackOrderFragment fragment;
    /**
     * Captured at creation; a new dialog needs a new listener, or selections report the old one.
     */
    private final PickOrderView dialog;

    private SnackOrderPickOrderListener(SnackOrderFragment fragment, PickOrderView dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Returns the adapter's listener interface.
     */
    public static PendingInfoAdapter.OnPendingItemSelectListener create(SnackOrderFragment fragment, PickOrderView dialog) {
        return new SnackOrderPickOrderListener(fragment, dialog);
    }

    @Override
    public void onPendingItemSelected(long orderId) {
        // orderId is passed through unchanged.
        fragment.pickOrder(dialog, orderId);
    }
}
