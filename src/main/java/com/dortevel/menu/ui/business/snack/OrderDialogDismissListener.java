/*
 * Close callback for the exchange dialog that dismisses the dialog it was created for through the
 * static SnackDisplayFragment.dismissDialog, so no fragment is held; the value is cast to Void and
 * must be null.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.SnackExchangeView;

final class OrderDialogDismissListener implements ValueCallback {
    private final SnackExchangeView dialog;

    private OrderDialogDismissListener(SnackExchangeView dialog) {
        this.dialog = dialog;
    }

    public static ValueCallback create(SnackExchangeView dialog) {
        return new OrderDialogDismissListener(dialog);
    }

    @Override
    public void accept(Object object) {
        SnackDisplayFragment.dismissDialog(dialog, (Void) object);
    }
}
