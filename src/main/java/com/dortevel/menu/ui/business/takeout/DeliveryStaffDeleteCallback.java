/*
 * Connects the confirm button of a staff delete prompt to StaffCallback.deleteStaff. The staff
 * bean, the prompt and the callback are fixed at create, and accept forwards them together with
 * the callback value. The value must be null, as the Void cast requires, so no data arrives
 * through accept.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * Binds the staff bean and its confirmation dialog at creation, so deleteStaff receives the bean
 * chosen then and does not look it up again.
 */
final class DeliveryStaffDeleteCallback implements ValueCallback {
    private final TakeoutDeliveryStaffFragment.StaffCallback callback;
    private final TakeoutDeliveryStaffBean staff;
    private final TwoButtonAlertDialog dialog;

    private DeliveryStaffDeleteCallback(TakeoutDeliveryStaffFragment.StaffCallback callback, TakeoutDeliveryStaffBean staff, TwoButtonAlertDialog dialog) {
        this.callback = callback;
        this.staff = staff;
        // The prompt is passed along so deleteStaff can dismiss or reuse it once the delete has
        // been handled.
        this.dialog = dialog;
    }

    public static ValueCallback create(TakeoutDeliveryStaffFragment.StaffCallback callback, TakeoutDeliveryStaffBean staff, TwoButtonAlertDialog dialog) {
        return new DeliveryStaffDeleteCallback(callback, staff, dialog);
    }

    @Override
    public void accept(Object value) {
        // A non-null value fails the Void cast.
        callback.deleteStaff(staff, dialog, (Void) value);
    }
}
