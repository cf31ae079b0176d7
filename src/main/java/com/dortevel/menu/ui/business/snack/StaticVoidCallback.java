package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * Holds only a dialog and calls the static SnackBillActivity.dismissDialog, so it needs no owner
 * instance.
 */
final class StaticVoidCallback implements ValueCallback {

    private final TwoButtonAlertDialog handler;

    private StaticVoidCallback(TwoButtonAlertDialog handler) {
        this.handler = handler;
    }

    public static ValueCallback create(TwoButtonAlertDialog handler) {
        return new StaticVoidCallback(handler);
    }

    @Override public void accept(Object value) {
        SnackBillActivity.dismissDialog(handler, (Void) value);
    }
}
