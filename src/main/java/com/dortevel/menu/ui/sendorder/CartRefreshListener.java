/*
 * Adapts a CartFragment to OrderAdapter.OnOrderChangedListener. Each order change reported by the
 * adapter triggers the fragment's onItemsChanged. Instances come only from the static factories
 * because the constructor is private.
 */
package com.dortevel.menu.ui.sendorder;

import com.dortevel.menu.ui.sendorder.adapter.OrderAdapter;

final class CartRefreshListener implements OrderAdapter.OnOrderChangedListener {

    private final CartFragment fragment;

    private CartRefreshListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public static OrderAdapter.OnOrderChangedListener wrap(CartFragment fragment) {
        return new CartRefreshListener(fragment);
    }

    private static OrderAdapter.OnOrderChangedListener wrapCopy(CartFragment fragment) {
        return new CartRefreshListener(fragment);
    }

    @Override
    public void onOrderChanged() {
        fragment.onItemsChanged();
    }

}
