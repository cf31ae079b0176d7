/*
 * Click listener for the delete icon on a sending-order row. It keeps the adapter and the row
 * position from bind time and forwards clicks to OrderAdapter.removeItem, which drops that index
 * from both the sending list and the cart.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.view.View;

final class RemoveItemListener implements View.OnClickListener {

    private final OrderAdapter adapter;

    private final int position;

    private RemoveItemListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(OrderAdapter adapter, int position) {
        return new RemoveItemListener(adapter, position);
    }

    private static View.OnClickListener createDetached(OrderAdapter adapter, int position) {
        return new RemoveItemListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.removeItem(position, v);
    }
}
