/*
 * Turns a payment-method spinner selection into a call to SnackBillView's static onPaySelected,
 * which receives the callback fixed at creation along with the adapter and position.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

/**
 * 描述：支付方式选择器点击监听器
 */
final class SnackBillPaySelectListener implements SpinnerTextView.ItemSelectedListener {

    /**
     * Handed to SnackBillView.onPaySelected on every selection; this class keeps no state of its
     * own.
     */
    private final ValueCallback callback;

    private SnackBillPaySelectListener(ValueCallback callback) {
        this.callback = callback;
    }

    /**
     * The private constructor leaves this factory as the only way to get an instance, and each
     * call builds a new listener around the given callback. The callback is not checked for null
     * here.
     */
    public static SpinnerTextView.ItemSelectedListener create(ValueCallback callback) {
        return new SnackBillPaySelectListener(callback);
    }

    @Override
    public void onItemSelected(SpinnerAdapter adapter, int position) {
        // Adapter and position are passed on untouched; the static handler does the lookup.
        SnackBillView.onPaySelected(callback, adapter, position);
    }
}
