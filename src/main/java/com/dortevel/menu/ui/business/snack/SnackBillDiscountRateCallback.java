/*
 * Forwards a discount rate from a ValueCallback to SnackBillActivity.applyDiscountRate, always
 * together with one DiscountAllView fixed at creation.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.bill.DiscountAllView;

/**
 * Applies a whole-order discount rate through the activity, bound to the DiscountAllView given at
 * creation.
 */
final class SnackBillDiscountRateCallback implements ValueCallback {

    private final SnackBillActivity activity;
    /**
     * Captured once and passed as the first argument on every accept, so reusing this callback for
     * another view still reports this one.
     */
    private final DiscountAllView presenter;

    private SnackBillDiscountRateCallback(SnackBillActivity activity, DiscountAllView presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * The constructor is private; instances are built only here.
     */
    public static ValueCallback create(SnackBillActivity activity, DiscountAllView presenter) {
        return new SnackBillDiscountRateCallback(activity, presenter);
    }

    @Override public void accept(Object value) {
        // The value must be a Float; other numeric boxes fail the cast.
        activity.applyDiscountRate(presenter, (Float) value);
    }
}
