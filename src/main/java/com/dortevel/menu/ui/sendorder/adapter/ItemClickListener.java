/*
 * Click listener set on a whole sending-order row. It captures the adapter and the row position at
 * bind time and forwards clicks to OrderAdapter.dispatchItemClick, which calls the AdapterView
 * item click listener if one is set.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final OrderAdapter adapter;

    private final int position;

    private ItemClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(OrderAdapter adapter, int position) {
        return new ItemClickListener(adapter, position);
    }

    private static View.OnClickListener createDetached(OrderAdapter adapter, int position) {
        return new ItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(position, v);
    }
}
