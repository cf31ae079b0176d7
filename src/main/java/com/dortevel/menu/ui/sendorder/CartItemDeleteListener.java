package com.dortevel.menu.ui.sendorder;

import com.dortevel.menu.ui.sendorder.adapter.OrderAdapter;

/**
 * Count clicks from OrderAdapter open the quantity input for that row in CartFragment.
 */
final class CartItemDeleteListener implements OrderAdapter.OnCountClickListener {

    private final CartFragment fragment;

    private CartItemDeleteListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public static OrderAdapter.OnCountClickListener wrap(CartFragment fragment) {
        return new CartItemDeleteListener(fragment);
    }

    private static OrderAdapter.OnCountClickListener wrapCopy(CartFragment fragment) {
        return new CartItemDeleteListener(fragment);
    }

    @Override
    public void onCountClick(int position) {
        fragment.showQuantityInput(position);
    }

}
