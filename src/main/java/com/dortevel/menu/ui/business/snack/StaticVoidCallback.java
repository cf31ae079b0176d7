package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * Holds only a dialog and calls the static SnackBillActivity.dismissDialog, so it needs no owner
 * instance.
 */
final class StaticVoidCallback implements ValueCallback {

    private final AlertDialog2 handler;

    private StaticVoidCallback(AlertDialog2 handler) {
        this.handler = handler;
    }

    public static ValueCallback create(AlertDialog2 handler) {
        return new StaticVoidCallback(handler);
    }

    @Override public void accept(Object value) {
        SnackBillActivity.dismissDialog(handler, (Void) value);
    }
}
