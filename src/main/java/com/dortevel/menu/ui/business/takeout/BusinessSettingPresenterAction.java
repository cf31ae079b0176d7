package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * Holds only the dialog, because dismissConfirmDialog is static and needs no callback instance.
 */
final class BusinessSettingPresenterAction implements ValueCallback {
    private final AlertDialog2 alertDialog;

    private BusinessSettingPresenterAction(AlertDialog2 alertDialog) {
        this.alertDialog = alertDialog;
    }

    public static ValueCallback create(AlertDialog2 alertDialog) {
        return new BusinessSettingPresenterAction(alertDialog);
    }

    @Override
    public void accept(Object value) {
        // The value must be null because of the Void cast.
        TakeoutBusinessSettingCallback.dismissConfirmDialog(alertDialog, (Void) value);
    }
}
