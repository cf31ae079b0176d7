/*
 * Adapts a CartFragment to AdapterView.OnItemClickListener. Each item click is passed unchanged,
 * with parent, view, position and id, to the fragment's onAdapterItemClick. Instances come only
 * from the static factories because the constructor is private.
 */
package com.dortevel.menu.ui.sendorder;

import android.view.View;
import android.widget.AdapterView;

final class CartItemClickListener implements AdapterView.OnItemClickListener {

    private final CartFragment fragment;

    private CartItemClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener wrap(CartFragment fragment) {
        return new CartItemClickListener(fragment);
    }

    private static AdapterView.OnItemClickListener wrapCopy(CartFragment fragment) {
        return new CartItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The listener keeps no state of its own, so the fragment alone decides what a tap on a
        // cart row does.
        fragment.onAdapterItemClick(parent, view, position, id);
    }

}
