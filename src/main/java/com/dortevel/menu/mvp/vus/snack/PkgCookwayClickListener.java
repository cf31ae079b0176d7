/*
 * Routes clicks on a combo sub-dish's priced cookway list to
 * SnackOrderPkgDishView.onCookwayItemClick, which expands that sub-dish for editing.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;
import android.widget.AdapterView;

/**
 * 套菜子菜做法点击事件
 */

final class PkgCookwayClickListener implements AdapterView.OnItemClickListener {
    private final SnackOrderPkgDishView owner;

    private PkgCookwayClickListener(SnackOrderPkgDishView owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener of(SnackOrderPkgDishView owner) {
        return new PkgCookwayClickListener(owner);
    }

    private static AdapterView.OnItemClickListener ofInternal(SnackOrderPkgDishView owner) {
        return new PkgCookwayClickListener(owner);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The clicked cookway position is passed on, but the handler uses the sub-dish index
        // stored in the owner instead.
        owner.onCookwayItemClick(parent, view, position, id);
    }
}
