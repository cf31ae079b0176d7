/*
 * Bridges the set-item callback of OrderAdapter to CartFragment, so a tap on a dish inside a set
 * row starts package-dish editing for it; the listener adds no logic and holds only the fragment.
 */
package com.dortevel.menu.ui.sendorder;

import com.dortevel.menu.ui.sendorder.adapter.OrderAdapter;

/**
 * Set-item clicks carry the row position, set index and dish index. They open package-dish editing
 * on CartFragment.
 */
final class CartSetItemClickListener implements OrderAdapter.OnSetItemClickListener {

    private final CartFragment fragment;

    private CartSetItemClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public static OrderAdapter.OnSetItemClickListener wrap(CartFragment fragment) {
        return new CartSetItemClickListener(fragment);
    }

    /**
     * Builds a listener exactly as wrap does, with a new instance on each call.
     */
    private static OrderAdapter.OnSetItemClickListener wrapCopy(CartFragment fragment) {
        return new CartSetItemClickListener(fragment);
    }

    @Override
    public void onSetItemClick(int position, int setIndex, int dishIndex) {
        // The three indices go through in the order received, with no range checks here.
        fragment.startEditPackageDish(position, setIndex, dishIndex);
    }

}
