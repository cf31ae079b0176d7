/*
 * Wraps the delete button of a delivery scheme editor. The editor's list position and the dialog
 * are captured at create, and accept calls confirmDeleteDistance, which opens a second dialog; the
 * entry is removed only when that second dialog is confirmed.
 */
package com.dortevel.menu.ui.business.takeout;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.takeout.DeliverySchemeDialog;

/**
 * Binds a row position and a scheme dialog to the delete confirmation, then forwards the clicked
 * View to it.
 */
final class BusinessSettingConfirmDeleteDistanceCallback implements ValueCallback {
    private final TakeoutBusinessSettingCallback callback;
    private final int position;
    private final DeliverySchemeDialog dialog;

    private BusinessSettingConfirmDeleteDistanceCallback(TakeoutBusinessSettingCallback callback, int position, DeliverySchemeDialog dialog) {
        this.callback = callback;
        // The position is fixed at creation and is not read again when accept runs, so it must
        // still match the row at that time.
        this.position = position;
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutBusinessSettingCallback callback, int position, DeliverySchemeDialog dialog) {
        return new BusinessSettingConfirmDeleteDistanceCallback(callback, position, dialog);
    }

    @Override
    public void accept(Object value) {
        // The View is passed through only for its signature; confirmDeleteDistance does not read
        // it, but a non-View value still fails the cast here.
        callback.confirmDeleteDistance(position, dialog, (View) value);
    }
}
