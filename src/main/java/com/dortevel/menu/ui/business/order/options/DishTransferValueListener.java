/*
 * Turns the keypad's untyped value callback into a call to the transfer fragment's quantity
 * handler, passing along the dialog that produced the number.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;

/**
 * Keypad callback that hands the entered number, together with its dialog, to
 * DishTransferFragment.applyInputQty.
 */
final class DishTransferValueListener implements ValueCallback {
    private final DishTransferFragment fragment;
    private final KeyboardNumberDialog gauge;

    private DishTransferValueListener(DishTransferFragment fragment, KeyboardNumberDialog gauge) {
        this.fragment = fragment;
        this.gauge = gauge;
    }

    public static ValueCallback create(DishTransferFragment fragment, KeyboardNumberDialog gauge) {
        return new DishTransferValueListener(fragment, gauge);
    }

    @Override
    public void accept(Object val) {
        // The entered value must be a Float or null, because any other type makes the cast throw
        // ClassCastException.
        fragment.applyInputQty(gauge, (Float) val);
    }
}
