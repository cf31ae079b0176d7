/*
 * Implements OrderItemCallback by sending the selected item to the fragment's applyReturnResult,
 * with the fragment fixed at creation.
 */
package com.dortevel.menu.ui.business.order;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.ui.business.order.options.OrderItemCallback;

/**
 * Sends a chosen order item to applyReturnResult. The fragment stays reachable for as long as this
 * callback is.
 */
final class TableOrderReturnResultAction implements OrderItemCallback {
    private final TableOrderFragment fragment;

    private TableOrderReturnResultAction(TableOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call gives a separate callback, and the private constructor leaves this factory as the
     * only way in from other classes.
     */
    public static OrderItemCallback create(TableOrderFragment fragment) {
        return new TableOrderReturnResultAction(fragment);
    }

    @Override
    public void onOrderItemSelected(OrderItemBean orderItem) {
        // There is no null check, so any item, null included, reaches applyReturnResult unchanged.
        fragment.applyReturnResult(orderItem);
    }
}
