package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * Binds the staff bean and its confirmation dialog at creation, so deleteStaff receives the bean
 * chosen then and does not look it up again.
 */
final class DeliveryStaffBeanPresenterAction implements ValueCallback {
    private final TakeoutDeliveryStaffFragment.StaffCallback callback;
    private final TakeoutDeliveryStaffBean staff;
    private final AlertDialog2 dialog;

    private DeliveryStaffBeanPresenterAction(TakeoutDeliveryStaffFragment.StaffCallback callback, TakeoutDeliveryStaffBean staff, AlertDialog2 dialog) {
        this.callback = callback;
        this.staff = staff;
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutDeliveryStaffFragment.StaffCallback callback, TakeoutDeliveryStaffBean staff, AlertDialog2 dialog) {
        return new DeliveryStaffBeanPresenterAction(callback, staff, dialog);
    }

    @Override
    public void accept(Object value) {
        // A non-null value fails the Void cast.
        callback.deleteStaff(staff, dialog, (Void) value);
    }
}
