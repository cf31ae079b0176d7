/*
 * Adapts the keypad's untyped value callback to the fragment's typed quantity handler, keeping the
 * dialog so the fragment knows which keypad produced the number.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;

/**
 * Keypad callback that hands the entered number, together with its dialog, to
 * DishPresentFragment.onQtyConfirmed.
 */
final class DishPresentValueListener implements ValueCallback {
    private final DishPresentFragment fragment;
    private final KeyboardNumberDialog gauge;

    private DishPresentValueListener(DishPresentFragment fragment, KeyboardNumberDialog gauge) {
        this.fragment = fragment;
        this.gauge = gauge;
    }

    public static ValueCallback create(DishPresentFragment fragment, KeyboardNumberDialog gauge) {
        return new DishPresentValueListener(fragment, gauge);
    }

    @Override
    public void accept(Object val) {
        // The value must be a Float or null, because any other type makes this cast throw
        // ClassCastException.
        fragment.onQtyConfirmed(gauge, (Float) val);
    }
}
