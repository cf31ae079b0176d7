/*
 * Connects the confirm button of the staff dialog, opened for an existing entry, to
 * StaffCallback.updateStaff. The bean is bound at create, and each confirm passes it with the name
 * and phone, unvalidated and as the dialog supplies them.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.mvp.vus.takeout.AddDeliveryStaffDialog;

/**
 * Edit counterpart of DeliveryStaffAddListener. The staff bean captured at creation goes to
 * updateStaff along with the newly entered name and phone.
 */
final class DeliveryStaffUpdateListener implements AddDeliveryStaffDialog.StaffInfoListener {
    private final TakeoutDeliveryStaffFragment.StaffCallback callback;
    private final TakeoutDeliveryStaffBean staff;

    private DeliveryStaffUpdateListener(TakeoutDeliveryStaffFragment.StaffCallback callback, TakeoutDeliveryStaffBean staff) {
        this.callback = callback;
        // The bean is held by reference, so updateStaff gets the exact object chosen when the
        // dialog opened.
        this.staff = staff;
    }

    public static AddDeliveryStaffDialog.StaffInfoListener create(TakeoutDeliveryStaffFragment.StaffCallback callback, TakeoutDeliveryStaffBean staff) {
        return new DeliveryStaffUpdateListener(callback, staff);
    }

    @Override
    public void onConfirm(String name, String phone) {
        callback.updateStaff(staff, name, phone);
    }
}
