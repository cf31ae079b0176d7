/*
 * Adapts a click to CartActivity.onConfirm, so the confirm action lives on the activity; the
 * listener keeps only that activity reference.
 */
package com.dortevel.menu.ui.sendorder;

import android.view.View;

/**
 * Forwards clicks to CartActivity.onConfirm. The constructor is private, so instances come from
 * wrap.
 */
final class CartConfirmClickListener implements View.OnClickListener {

    private final CartActivity activity;

    private CartConfirmClickListener(CartActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener wrap(CartActivity activity) {
        return new CartConfirmClickListener(activity);
    }

    /**
     * Builds a listener exactly as wrap does, with a new instance on each call.
     */
    private static View.OnClickListener wrapCopy(CartActivity activity) {
        return new CartConfirmClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed through as received.
        activity.onConfirm(view);
    }

}
