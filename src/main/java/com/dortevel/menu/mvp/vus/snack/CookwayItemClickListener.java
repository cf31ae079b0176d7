/*
 * Routes clicks on an order row's priced cookway list to SnackOrderItemView.onCookwayItemClick,
 * which selects that order row.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;
import android.widget.AdapterView;

/**
 * 做法点击事件接口
 */

final class CookwayItemClickListener implements AdapterView.OnItemClickListener {
    private final SnackOrderItemView owner;

    private CookwayItemClickListener(SnackOrderItemView owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener of(SnackOrderItemView owner) {
        return new CookwayItemClickListener(owner);
    }

    private static AdapterView.OnItemClickListener ofInternal(SnackOrderItemView owner) {
        return new CookwayItemClickListener(owner);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The handler ignores the clicked cookway position and uses the row index stored in the
        // owner, so a click on any cookway selects the whole dish.
        owner.onCookwayItemClick(parent, view, position, id);
    }
}
