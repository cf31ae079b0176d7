/*
 * Connects the confirm button of a delivery scheme editor to
 * TakeoutBusinessSettingCallback.updateDistance. The list index and the editor are bound when the
 * editor opens, and the edited scheme arrives as the callback value. A zero or rejected distance
 * toasts and keeps the editor open.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.setting.DeliverySchemeBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.takeout.DeliverySchemeDialog;

/**
 * Sends the chosen DeliverySchemeBean to updateDistance, together with the row position and dialog
 * captured at creation.
 */
final class BusinessSettingUpdateDistanceCallback implements ValueCallback {
    private final TakeoutBusinessSettingCallback callback;
    private final int position;
    private final DeliverySchemeDialog dialog;

    private BusinessSettingUpdateDistanceCallback(TakeoutBusinessSettingCallback callback, int position, DeliverySchemeDialog dialog) {
        this.callback = callback;
        // The position becomes the index that updateDistance passes to hasExisted and then
        // replaces with set, so it must still be in range when confirm is pressed.
        this.position = position;
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutBusinessSettingCallback callback, int position, DeliverySchemeDialog dialog) {
        return new BusinessSettingUpdateDistanceCallback(callback, position, dialog);
    }

    @Override
    public void accept(Object value) {
        // A value of any other type throws ClassCastException, while null passes through the cast
        // to updateDistance.
        callback.updateDistance(position, dialog, (DeliverySchemeBean) value);
    }
}
