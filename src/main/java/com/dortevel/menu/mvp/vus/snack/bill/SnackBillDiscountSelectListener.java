/*
 * Adapts a spinner item selection into a call to SnackBillView's static onDiscountSelected,
 * carrying only the ValueCallback given at creation and no reference to any view.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

/**
 * 折扣方案列表条目选中事件监听器
 */

final class SnackBillDiscountSelectListener implements SpinnerTextView.ItemSelectedListener {

    /**
     * Passed unchanged to SnackBillView.onDiscountSelected, which decides what a discount
     * selection does.
     */
    private final ValueCallback callback;

    private SnackBillDiscountSelectListener(ValueCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call returns a fresh listener holding the given callback, and the private constructor
     * leaves this as the only way to get one. A null callback is stored as given and passed on
     * unchecked.
     */
    public static SpinnerTextView.ItemSelectedListener create(ValueCallback callback) {
        return new SnackBillDiscountSelectListener(callback);
    }

    @Override
    public void onItemSelected(SpinnerAdapter adapter, int position) {
        // Adapter and position are forwarded as received; no range check on position happens here.
        SnackBillView.onDiscountSelected(callback, adapter, position);
    }
}
