/*
 * Click listener for the change button on a dish-set row that is still being sent. It keeps the
 * adapter and the row position from bind time and forwards clicks to OrderAdapter.onDishSetClick,
 * which notifies the registered dish-set listener.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.view.View;

final class DishSetClickListener implements View.OnClickListener {

    private final OrderAdapter adapter;

    private final int position;

    private DishSetClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(OrderAdapter adapter, int position) {
        return new DishSetClickListener(adapter, position);
    }

    private static View.OnClickListener createDetached(OrderAdapter adapter, int position) {
        return new DishSetClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onDishSetClick(position, v);
    }
}
