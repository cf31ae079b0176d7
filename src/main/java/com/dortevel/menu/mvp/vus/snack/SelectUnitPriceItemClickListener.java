/*
 * Forwards a tap on a row of the unit list to SelectUnitPriceView.onUnitSelected, along with the
 * UnitPriceAdapter given at creation. The view uses it to mark the row selected before reporting
 * the row's position.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;
import android.widget.AdapterView;

import com.dortevel.menu.ui.business.adapter.UnitPriceAdapter;

final class SelectUnitPriceItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectUnitPriceView view;
    private final UnitPriceAdapter adapter;

    private SelectUnitPriceItemClickListener(SelectUnitPriceView view, UnitPriceAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    static AdapterView.OnItemClickListener create(SelectUnitPriceView view, UnitPriceAdapter adapter) {
        return new SelectUnitPriceItemClickListener(view, adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.view.onUnitSelected(adapter, parent, view, position, id);
    }
}
