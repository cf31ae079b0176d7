/*
 * Forwards a click on the free-discount dialog's close control to FreeDiscountView.onClose, which
 * dismisses the dialog.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

final class FreeCloseListener
        implements View.OnClickListener {

    private FreeCloseListener(FreeDiscountView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FreeDiscountView owner) {
        return new FreeCloseListener(owner);
    }

    private final FreeDiscountView owner;

    @Override
    public void onClick(View view) {
        owner.onClose(view);
    }
}
