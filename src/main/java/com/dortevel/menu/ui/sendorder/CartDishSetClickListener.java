/*
 * Bridges the dish-set callback of OrderAdapter to CartFragment: the adapter reports the tapped
 * row and the fragment starts editing that row's dish set; the listener keeps only the fragment.
 */
package com.dortevel.menu.ui.sendorder;

import com.dortevel.menu.ui.sendorder.adapter.OrderAdapter;

/**
 * Dish set clicks carry only the row position and open dish set editing in CartFragment.
 */
final class CartDishSetClickListener implements OrderAdapter.OnDishSetClickListener {

    private final CartFragment fragment;

    private CartDishSetClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public static OrderAdapter.OnDishSetClickListener wrap(CartFragment fragment) {
        return new CartDishSetClickListener(fragment);
    }

    /**
     * Builds a listener exactly as wrap does.
     */
    private static OrderAdapter.OnDishSetClickListener wrapCopy(CartFragment fragment) {
        return new CartDishSetClickListener(fragment);
    }

    @Override
    public void onDishSetClick(int position) {
        // The adapter's position is passed unchanged, with no range check here.
        fragment.startEditDishSet(position);
    }

}
