/*
 * Forwards a click on the unit-price dialog's close control to SelectUnitPriceView.onCloseClicked,
 * which dismisses the overlay. create is the only way to build one.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

final class SelectUnitPriceCloseListener implements View.OnClickListener {
    private final SelectUnitPriceView view;

    private SelectUnitPriceCloseListener(SelectUnitPriceView view) {
        this.view = view;
    }

    static View.OnClickListener create(SelectUnitPriceView view) {
        return new SelectUnitPriceCloseListener(view);
    }

    @Override
    public void onClick(View v) {
        view.onCloseClicked(v);
    }
}
