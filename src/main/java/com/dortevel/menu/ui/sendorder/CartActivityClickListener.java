package com.dortevel.menu.ui.sendorder;

import android.view.View;

/**
 * Forwards clicks to CartActivity.onConfirm. The constructor is private, so instances come from
 * wrap.
 */
final class CartActivityClickListener implements View.OnClickListener {

    private final CartActivity activity;

    private CartActivityClickListener(CartActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener wrap(CartActivity activity) {
        return new CartActivityClickListener(activity);
    }

    private static View.OnClickListener wrapCopy(CartActivity activity) {
        return new CartActivityClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onConfirm(view);
    }

}
