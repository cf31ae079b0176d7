/*
 * Adapts a ReturnReasonDialog to ValueCallback. accept casts its argument to Void, so only null
 * passes and any other object throws ClassCastException, and hands it with the dialog to
 * TakeoutOrderFragment.dismissReturnDialog.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.ReturnReasonDialog;

final class TakeoutOrderReturnCallback implements ValueCallback {
    private final ReturnReasonDialog dialog;

    private TakeoutOrderReturnCallback(ReturnReasonDialog dialog) {
        this.dialog = dialog;
    }

    public static ValueCallback create(ReturnReasonDialog dialog) {
        return new TakeoutOrderReturnCallback(dialog);
    }

    @Override
    public void accept(Object arg) {
        TakeoutOrderFragment.dismissReturnDialog(dialog, (Void) arg);
    }
}
