/*
 * Adapts a dialog to ValueCallback so that accept passes it to the static
 * SnackBillActivity.dismissDialog, keeping no activity reference.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

final class ActionVoidCallback implements ValueCallback {

    private final TwoButtonAlertDialog handler;

    private ActionVoidCallback(TwoButtonAlertDialog handler) {
        this.handler = handler;
    }

    public static ValueCallback create(TwoButtonAlertDialog handler) {
        return new ActionVoidCallback(handler);
    }

    @Override public void accept(Object value) {
        // Only null survives the cast to Void; any other object throws ClassCastException.
        SnackBillActivity.dismissDialog(handler, (Void) value);
    }
}
