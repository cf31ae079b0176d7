/*
 * Click listener for one row's count field. It keeps the adapter and the row position from bind
 * time and forwards each click to OrderAdapter.onCountClick, which hands the position to the
 * registered count listener.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.view.View;

final class CountClickListener implements View.OnClickListener {

    private final OrderAdapter adapter;

    private final int position;

    private CountClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(OrderAdapter adapter, int position) {
        return new CountClickListener(adapter, position);
    }

    private static View.OnClickListener createDetached(OrderAdapter adapter, int position) {
        return new CountClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onCountClick(position, v);
    }
}
