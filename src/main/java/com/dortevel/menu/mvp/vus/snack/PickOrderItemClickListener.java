/*
 * Forwards a tap on a pending-order grid cell, with all its arguments, to
 * PickOrderView.onPendingOrderSelected, which marks that cell selected and shows the order's
 * detail lines. Instances are built only through create.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;
import android.widget.AdapterView;

final class PickOrderItemClickListener implements AdapterView.OnItemClickListener {
    private final PickOrderView view;

    private PickOrderItemClickListener(PickOrderView view) {
        this.view = view;
    }

    static AdapterView.OnItemClickListener create(PickOrderView view) {
        return new PickOrderItemClickListener(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        view.onPendingOrderSelected(parent, v, position, id);
    }
}
