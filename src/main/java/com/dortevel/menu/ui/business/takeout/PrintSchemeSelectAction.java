/*
 * Routes a value accepted from a pick-item dialog to the takeout settings callback as the chosen
 * print scheme, along with the dialog it came from.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.PickItemDialog;

final class PrintSchemeSelectAction implements ValueCallback {
    private final TakeoutBusinessSettingCallback callback;
    private final PickItemDialog dialog;

    private PrintSchemeSelectAction(TakeoutBusinessSettingCallback callback, PickItemDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutBusinessSettingCallback callback, PickItemDialog dialog) {
        return new PrintSchemeSelectAction(callback, dialog);
    }

    @Override
    public void accept(Object value) {
        // A value that is not a PrintSchemeBean fails the cast with ClassCastException, while null
        // passes through unchanged.
        callback.selectPrintScheme(dialog, (PrintSchemeBean) value);
    }
}
