/*
 * Routes a selected position to SnackBillActivity.onDiscountMethodSelected, always paired with the
 * list given to create.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;

import java.util.List;

/**
 * Same shape as SnackBillPayWaySelectCallback, but the selected Integer goes to onDiscountMethodSelected with
 * the list captured at creation.
 */
final class SnackBillDiscountMethodSelectCallback implements ValueCallback {

    private final SnackBillActivity activity;
    /**
     * Raw List kept by reference, not copied, so changes made to it after create are what
     * onDiscountMethodSelected sees.
     */
    private final List items;

    private SnackBillDiscountMethodSelectCallback(SnackBillActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public static ValueCallback create(SnackBillActivity activity, List items) {
        return new SnackBillDiscountMethodSelectCallback(activity, items);
    }

    @Override public void accept(Object value) {
        // Non-Integer values throw ClassCastException.
        activity.onDiscountMethodSelected(items, (Integer) value);
    }
}
