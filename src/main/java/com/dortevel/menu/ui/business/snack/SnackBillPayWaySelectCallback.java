/*
 * Delivers a pay-way selection to SnackBillActivity.onPayWaySelected, pairing the Integer it
 * receives with the list fixed at creation.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;

import java.util.List;

/**
 * Pairs the list captured at creation with the selected pay-way value; the list reference is kept,
 * not copied.
 */
final class SnackBillPayWaySelectCallback implements ValueCallback {

    private final SnackBillActivity activity;
    /**
     * Raw List, so its element type is not checked here; later changes to it are visible when
     * accept runs.
     */
    private final List items;

    private SnackBillPayWaySelectCallback(SnackBillActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public static ValueCallback create(SnackBillActivity activity, List items) {
        return new SnackBillPayWaySelectCallback(activity, items);
    }

    @Override public void accept(Object value) {
        // The value must be an Integer; anything else throws ClassCastException.
        activity.onPayWaySelected(items, (Integer) value);
    }
}
