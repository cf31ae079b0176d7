/*
 * Bridges the count-click callback of OrderAdapter to CartFragment: the adapter reports which
 * row's count was tapped and the fragment shows the quantity input for it; the listener keeps only
 * the fragment.
 */
package com.dortevel.menu.ui.sendorder;

import com.dortevel.menu.ui.sendorder.adapter.OrderAdapter;

/**
 * Count clicks from OrderAdapter open the quantity input for that row in CartFragment.
 */
final class CartCountClickListener implements OrderAdapter.OnCountClickListener {

    private final CartFragment fragment;

    private CartCountClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public static OrderAdapter.OnCountClickListener wrap(CartFragment fragment) {
        return new CartCountClickListener(fragment);
    }

    /**
     * Builds a listener exactly as wrap does.
     */
    private static OrderAdapter.OnCountClickListener wrapCopy(CartFragment fragment) {
        return new CartCountClickListener(fragment);
    }

    @Override
    public void onCountClick(int position) {
        // The adapter's position is passed unchanged, with no range check here.
        fragment.showQuantityInput(position);
    }

}
