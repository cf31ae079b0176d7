/*
 * Implements the adapter's RemoveListener for one order detail. Each removed item is reported to
 * SnackOrderView.onItemUpdated together with the detail and the checkoutVisible flag fixed at
 * creation. Both fields are final, so a different detail or flag needs a new listener from of.
 */
package com.dortevel.menu.mvp.vus.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.adapter.snack.SnackOrderItemAdapter;

/**
 * 订单项变更事件
 */

final class SnackOrderItemRemoveListener implements SnackOrderItemAdapter.RemoveListener {
    /**
     * Binds one order detail and its checkout flag to the adapter's remove callback, so removals
     * refresh the matching totals.
     */
    private final SnackOrderView owner;
    /**
     * Stored by reference with no copy made here, so changes made elsewhere to this detail are
     * seen by later removals.
     */
    private final SnackOrderDetailBean detail;
    /**
     * Passed unchanged to onItemUpdated on every removal. It is not recomputed when the item is
     * removed.
     */
    private final boolean checkoutVisible;

    private SnackOrderItemRemoveListener(SnackOrderView owner, SnackOrderDetailBean detail, boolean checkoutVisible) {
        this.owner = owner;
        this.detail = detail;
        this.checkoutVisible = checkoutVisible;
    }

    /**
     * Returns the interface type, so callers depend only on SnackOrderItemAdapter.RemoveListener.
     */
    public static SnackOrderItemAdapter.RemoveListener of(SnackOrderView owner, SnackOrderDetailBean detail, boolean checkoutVisible) {
        return new SnackOrderItemRemoveListener(owner, detail, checkoutVisible);
    }

    private static SnackOrderItemAdapter.RemoveListener ofInternal(SnackOrderView owner, SnackOrderDetailBean detail, boolean checkoutVisible) {
        return new SnackOrderItemRemoveListener(owner, detail, checkoutVisible);
    }

    @Override
    public void onRemoved(SnackOrderItemBean item) {
        // Totals are recomputed from the detail captured at creation, so it must be the same
        // detail whose items the adapter shows.
        owner.onItemUpdated(detail, checkoutVisible, item);
    }
}
