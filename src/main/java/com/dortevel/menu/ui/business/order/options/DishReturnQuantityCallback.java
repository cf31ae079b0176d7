/*
 * Bridges a ValueCallback to DishReturnFragment.onQtyConfirmed by casting the accepted value to
 * Float and passing it with the KeyboardNumberDialog captured at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;

final class DishReturnQuantityCallback implements ValueCallback {
    private final DishReturnFragment fragment;
    private final KeyboardNumberDialog servingView;

    private DishReturnQuantityCallback(DishReturnFragment fragment, KeyboardNumberDialog keyboardNumberDialog) {
        this.fragment = fragment;
        this.servingView = keyboardNumberDialog;
    }

    public static ValueCallback create(DishReturnFragment fragment, KeyboardNumberDialog keyboardNumberDialog) {
        return new DishReturnQuantityCallback(fragment, keyboardNumberDialog);
    }

    @Override
    public void accept(Object obj) {
        // The value must be a Float or null, and any other type throws ClassCastException here.
        this.fragment.onQtyConfirmed(this.servingView, (Float) obj);
    }
}
