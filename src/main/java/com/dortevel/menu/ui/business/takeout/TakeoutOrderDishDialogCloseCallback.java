/*
 * Adapts a static fragment helper to ValueCallback: only the return-items dialog is kept, so the
 * callback holds no fragment and works on whichever view is passed in.
 */
package com.dortevel.menu.ui.business.takeout;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;

/**
 * Forwards the clicked View and the bound dialog to dismissDishDialogOnView. Other argument types
 * fail the cast.
 */
final class TakeoutOrderDishDialogCloseCallback implements ValueCallback {

    /**
     * Passed to dismissDishDialogOnView with every accepted view.
     */
    private final ReturnItemsDialog dialog;

    private TakeoutOrderDishDialogCloseCallback(ReturnItemsDialog dialog) {
        this.dialog = dialog;
    }

    public static ValueCallback create(ReturnItemsDialog dialog) {
        return new TakeoutOrderDishDialogCloseCallback(dialog);
    }

    @Override
    public void accept(Object arg) {
        TakeoutOrderFragment.dismissDishDialogOnView(dialog, (View) arg);
    }
}
