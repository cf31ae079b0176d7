/*
 * Forwards item clicks from the main order ListView to SnackOrderView.onItemClick, which marks the
 * clicked row as selected and updates the bottom buttons.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;
import android.widget.AdapterView;

/**
 * 快餐点菜列表点击事件
 */

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private final SnackOrderView owner;

    private OrderItemClickListener(SnackOrderView owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener of(SnackOrderView owner) {
        return new OrderItemClickListener(owner);
    }

    private static AdapterView.OnItemClickListener ofInternal(SnackOrderView owner) {
        return new OrderItemClickListener(owner);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Here position is the order row index, and the adapter uses it directly as its selected
        // position.
        owner.onItemClick(parent, view, position, id);
    }
}
