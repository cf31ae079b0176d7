/*
 * Wraps a delivery scheme dialog's confirm event so that the chosen scheme reaches
 * TakeoutBusinessSettingCallback.addDistance. A zero or rejected distance leaves the dialog open;
 * an accepted one is appended, rearranged, redrawn and closes the dialog.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.setting.DeliverySchemeBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.takeout.DeliverySchemeDialog;

/**
 * Unlike the update variant, this carries no position. The chosen DeliverySchemeBean goes to
 * addDistance with the captured dialog.
 */
final class BusinessSettingAddDistanceCallback implements ValueCallback {
    private final TakeoutBusinessSettingCallback callback;
    /**
     * The same dialog is handed back so that addDistance can dismiss it, but only when the entry
     * is accepted.
     */
    private final DeliverySchemeDialog dialog;

    private BusinessSettingAddDistanceCallback(TakeoutBusinessSettingCallback callback, DeliverySchemeDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutBusinessSettingCallback callback, DeliverySchemeDialog dialog) {
        return new BusinessSettingAddDistanceCallback(callback, dialog);
    }

    @Override
    public void accept(Object value) {
        // A value that is not a DeliverySchemeBean throws ClassCastException.
        callback.addDistance(dialog, (DeliverySchemeBean) value);
    }
}
