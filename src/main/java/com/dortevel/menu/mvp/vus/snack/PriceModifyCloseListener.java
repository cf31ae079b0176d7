/*
 * Forwards a click on the price dialog's title-bar close control to PriceModifyView.onClose, which
 * dismisses the dialog.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

final class PriceModifyCloseListener
        implements View.OnClickListener {

    private PriceModifyCloseListener(PriceModifyView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PriceModifyView owner) {
        return new PriceModifyCloseListener(owner);
    }

    private final PriceModifyView owner;

    @Override
    public void onClick(View view) {
        owner.onClose(view);
    }
}
