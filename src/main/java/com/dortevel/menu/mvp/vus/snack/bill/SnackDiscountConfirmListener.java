/*
 * Confirm-button listener for DiscountAllView. It holds the view and the caller's ValueCallback,
 * and each click calls confirmDiscount, which parses the rate field and either passes the float to
 * that callback or shows a toast.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackDiscountConfirmListener implements View.OnClickListener {

    private final DiscountAllView view;
    private final ValueCallback callback;

    private SnackDiscountConfirmListener(DiscountAllView view, ValueCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public static View.OnClickListener create(DiscountAllView view, ValueCallback callback) {
        return new SnackDiscountConfirmListener(view, callback);
    }

    @Override
    public void onClick(View v) {
        view.confirmDiscount(callback, v);
    }
}
