package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * Holds no activity: it only passes its dialog to the static SnackBillActivity.dismissDialog.
 */
final class ActionVoidCallback implements ValueCallback {

    private final AlertDialog2 handler;

    private ActionVoidCallback(AlertDialog2 handler) {
        this.handler = handler;
    }

    public static ValueCallback create(AlertDialog2 handler) {
        return new ActionVoidCallback(handler);
    }

    @Override public void accept(Object value) {
        SnackBillActivity.dismissDialog(handler, (Void) value);
    }
}
