/*
 * Each instance is made for one dialog and one item and passes both back unchanged on every
 * confirm. The confirm value is cast to Void, so only null passes; any other object throws
 * ClassCastException.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.SnackCookWayDialog;

/**
 * Binds the cook-way dialog and the order item it edits, so a confirm reaches onItemCookwaysConfirmed
 * with both.
 */
final class OrderItemConfirmListener implements ValueCallback {
    /**
     * Typed as the SnackOrderFragmentListener interface, so the confirm can reach any implementer
     * of it, not only one fragment class.
     */
    private final SnackOrderFragmentListener fragment;
    private final SnackCookWayDialog dialog;
    private final SnackOrderItemBean item;

    private OrderItemConfirmListener(SnackOrderFragmentListener fragment, SnackCookWayDialog dialog, SnackOrderItemBean item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.item = item;
    }

    public static ValueCallback create(SnackOrderFragmentListener fragment, SnackCookWayDialog dialog, SnackOrderItemBean item) {
        return new OrderItemConfirmListener(fragment, dialog, item);
    }

    @Override
    public void accept(Object object) {
        fragment.onItemCookwaysConfirmed(dialog, item, (Void) object);
    }
}
