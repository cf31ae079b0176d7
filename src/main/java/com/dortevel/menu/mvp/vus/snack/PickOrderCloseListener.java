/*
 * Forwards a click on the pick-order title bar's close control to PickOrderView.onCloseClicked,
 * which dismisses the overlay.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

final class PickOrderCloseListener implements View.OnClickListener {
    private final PickOrderView view;

    private PickOrderCloseListener(PickOrderView view) {
        this.view = view;
    }

    static View.OnClickListener create(PickOrderView view) {
        return new PickOrderCloseListener(view);
    }

    @Override
    public void onClick(View v) {
        view.onCloseClicked(v);
    }
}
