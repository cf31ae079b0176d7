/*
 * Adapts ValueCallback to StaffCallback.refreshAfterDelete. The prompt dialog is bound at create,
 * so each staff delete needs a new instance. What the refresh does with that dialog is decided
 * inside refreshAfterDelete.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * Calls refreshAfterDelete with the captured dialog. The incoming value must be null, since any
 * other value fails the Void cast.
 */
final class DeliveryStaffRefreshAfterDeleteCallback implements ValueCallback {
    private final TakeoutDeliveryStaffFragment.StaffCallback callback;
    /**
     * This is the only per-instance state besides the callback, and accept passes it through
     * unchanged.
     */
    private final TwoButtonAlertDialog dialog;

    private DeliveryStaffRefreshAfterDeleteCallback(TakeoutDeliveryStaffFragment.StaffCallback callback, TwoButtonAlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutDeliveryStaffFragment.StaffCallback callback, TwoButtonAlertDialog dialog) {
        return new DeliveryStaffRefreshAfterDeleteCallback(callback, dialog);
    }

    @Override
    public void accept(Object value) {
        callback.refreshAfterDelete(dialog, (Void) value);
    }
}
