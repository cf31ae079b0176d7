package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.PickItemDialog;

/**
 * Hands the print scheme picked in the dialog to selectPrintScheme, together with that same
 * dialog.
 */
final class PrintSchemeSelectAction implements ValueCallback {
    private final TakeoutBusinessSettingFragment$1 callback;
    private final PickItemDialog dialog;

    private PrintSchemeSelectAction(TakeoutBusinessSettingFragment$1 callback, PickItemDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutBusinessSettingFragment$1 callback, PickItemDialog dialog) {
        return new PrintSchemeSelectAction(callback, dialog);
    }

    @Override
    public void accept(Object value) {
        // A value that is not a PrintSchemeBean throws ClassCastException here.
        callback.selectPrintScheme(dialog, (PrintSchemeBean) value);
    }
}
