/*
 * Adapts a SnackOrderView to View.OnTouchListener, so touches on the checkout flag reach the
 * view's package-private onCheckoutTouch handler.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.MotionEvent;
import android.view.View;

/**
 * 结账标识触摸事件
 */

final class CheckoutTouchListener implements View.OnTouchListener {
    private final SnackOrderView owner;

    private CheckoutTouchListener(SnackOrderView owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener of(SnackOrderView owner) {
        return new CheckoutTouchListener(owner);
    }

    private static View.OnTouchListener ofInternal(SnackOrderView owner) {
        return new CheckoutTouchListener(owner);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The owner's result is returned as is, and onCheckoutTouch returns true, so every touch
        // is consumed here and goes no further.
        return owner.onCheckoutTouch(view, event);
    }
}
