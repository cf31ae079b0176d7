/*
 * Binds a SnackDiscountDishesView to SnackBillActivity.applyItemDiscount: create captures the
 * view, and each accept forwards it with the clicked View as the second argument.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.bill.SnackDiscountDishesView;

/**
 * Forwards a click to applyItemDiscount together with the dishes view captured at creation, so one
 * instance serves one view.
 */
final class SnackBillItemDiscountCallback implements ValueCallback {

    private final SnackBillActivity activity;
    /**
     * Final and set once, so every call from this instance carries the same dishes view; a
     * different view needs a new instance from create.
     */
    private final SnackDiscountDishesView presenter;

    private SnackBillItemDiscountCallback(SnackBillActivity activity, SnackDiscountDishesView presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public static ValueCallback create(SnackBillActivity activity,
                                       SnackDiscountDishesView presenter) {
        return new SnackBillItemDiscountCallback(activity, presenter);
    }

    @Override public void accept(Object value) {
        // The value must be a View; anything else throws ClassCastException.
        activity.applyItemDiscount(presenter, (View) value);
    }
}
