/*
 * Adapts the fragment's static dish-dialog dismissal to ValueCallback, keeping only the
 * return-items dialog and no fragment reference.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;

/**
 * Forwards the bound dialog to dismissDishDialog. The argument is cast to Void, so only null
 * passes.
 */
final class TakeoutOrderDishDialogDismissCallback implements ValueCallback {

    /**
     * Fixed at creation; every accept acts on this same dialog.
     */
    private final ReturnItemsDialog dialog;

    private TakeoutOrderDishDialogDismissCallback(ReturnItemsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Each call wraps the dialog in a new callback.
     */
    public static ValueCallback create(ReturnItemsDialog dialog) {
        return new TakeoutOrderDishDialogDismissCallback(dialog);
    }

    @Override
    public void accept(Object arg) {
        TakeoutOrderFragment.dismissDishDialog(dialog, (Void) arg);
    }
}
