/*
 * Connects the confirm button of the delete prompt to
 * TakeoutBusinessSettingCallback.deleteDistance. It binds the list index chosen when the scheme
 * editor opened, plus both open dialogs, so a single press removes that entry, rearranges and
 * redraws the list, and closes the prompt and the editor together.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.mvp.vus.takeout.DeliverySchemeDialog;

/**
 * Runs deleteDistance for the row position captured at creation and hands over both the
 * confirmation dialog and the scheme dialog.
 */
final class BusinessSettingDeleteDistanceCallback implements ValueCallback {
    private final TakeoutBusinessSettingCallback callback;
    private final int position;
    private final TwoButtonAlertDialog alertDialog;
    /**
     * Both dialogs are kept so deleteDistance can close the confirmation and the scheme editor in
     * one step.
     */
    private final DeliverySchemeDialog schemeDialog;

    private BusinessSettingDeleteDistanceCallback(TakeoutBusinessSettingCallback callback, int position,
                                        TwoButtonAlertDialog alertDialog, DeliverySchemeDialog schemeDialog) {
        this.callback = callback;
        // Example: with three schemes and position 1, accept removes the second entry. The index
        // is not checked here, so one past the end throws inside deleteDistance.
        this.position = position;
        this.alertDialog = alertDialog;
        this.schemeDialog = schemeDialog;
    }

    public static ValueCallback create(TakeoutBusinessSettingCallback callback, int position,
                                       TwoButtonAlertDialog alertDialog, DeliverySchemeDialog schemeDialog) {
        return new BusinessSettingDeleteDistanceCallback(callback, position, alertDialog, schemeDialog);
    }

    @Override
    public void accept(Object value) {
        // The value must be null, because that is the only value a Void cast accepts. Anything
        // else throws ClassCastException.
        callback.deleteDistance(position, alertDialog, schemeDialog, (Void) value);
    }
}
