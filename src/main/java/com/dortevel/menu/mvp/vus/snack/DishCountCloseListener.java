/*
 * Forwards a click on the count dialog's title-bar close control to DishCountView.onClose, which
 * dismisses the dialog.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

final class DishCountCloseListener
        implements View.OnClickListener {

    private DishCountCloseListener(DishCountView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(DishCountView owner) {
        return new DishCountCloseListener(owner);
    }

    private final DishCountView owner;

    @Override
    public void onClick(View view) {
        owner.onClose(view);
    }
}
