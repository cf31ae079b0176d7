/*
 * Connects the confirm button of the add-staff dialog to StaffCallback.addStaff. The name and
 * phone are passed on exactly as the dialog supplies them, with no trimming or validation here, so
 * any checks must happen in addStaff.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.vus.takeout.AddDeliveryStaffDialog;

/**
 * Sends the name and phone entered in the add dialog to addStaff, with no existing staff bean
 * attached.
 */
final class DeliveryStaffAddListener implements AddDeliveryStaffDialog.StaffInfoListener {
    private final TakeoutDeliveryStaffFragment.StaffCallback callback;

    private DeliveryStaffAddListener(TakeoutDeliveryStaffFragment.StaffCallback callback) {
        this.callback = callback;
    }

    public static AddDeliveryStaffDialog.StaffInfoListener create(TakeoutDeliveryStaffFragment.StaffCallback callback) {
        return new DeliveryStaffAddListener(callback);
    }

    @Override
    public void onConfirm(String name, String phone) {
        callback.addStaff(name, phone);
    }
}
