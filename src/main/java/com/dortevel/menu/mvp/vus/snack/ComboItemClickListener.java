/*
 * Routes item clicks from an order row's nested combo list to that row's SnackOrderItemView, which
 * then expands the clicked sub-dish for editing.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;
import android.widget.AdapterView;

/** 套菜项点击事件 */

final class ComboItemClickListener implements AdapterView.OnItemClickListener {
    private final SnackOrderItemView owner;

    private ComboItemClickListener(SnackOrderItemView owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener of(SnackOrderItemView owner) {
        return new ComboItemClickListener(owner);
    }

    private static AdapterView.OnItemClickListener ofInternal(SnackOrderItemView owner) {
        return new ComboItemClickListener(owner);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // All four arguments pass through unchanged; position is the sub-dish index inside the
        // combo, not the index of the order row.
        owner.onComboItemClick(parent, view, position, id);
    }
}
