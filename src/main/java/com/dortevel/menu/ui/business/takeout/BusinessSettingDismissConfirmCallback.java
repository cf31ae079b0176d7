/*
 * Connects a prompt's cancel button to TakeoutBusinessSettingCallback.dismissConfirmDialog. That
 * method closes only the captured confirmation dialog and leaves any scheme editor underneath
 * open.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * Holds only the dialog, because dismissConfirmDialog is static and needs no callback instance.
 */
final class BusinessSettingDismissConfirmCallback implements ValueCallback {
    private final TwoButtonAlertDialog alertDialog;

    private BusinessSettingDismissConfirmCallback(TwoButtonAlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public static ValueCallback create(TwoButtonAlertDialog alertDialog) {
        // Each prompt needs its own instance, because the dialog to close is fixed here.
        return new BusinessSettingDismissConfirmCallback(alertDialog);
    }

    @Override
    public void accept(Object value) {
        // The value must be null because of the Void cast.
        TakeoutBusinessSettingCallback.dismissConfirmDialog(alertDialog, (Void) value);
    }
}
