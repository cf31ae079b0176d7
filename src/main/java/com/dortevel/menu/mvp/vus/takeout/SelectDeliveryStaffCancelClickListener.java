/*
 * Binds one SelectDeliveryStaffDialog so that clicks on its cancel control reach that dialog's
 * onCancel.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

final class SelectDeliveryStaffCancelClickListener implements View.OnClickListener {
    /**
     * Fixed at creation, so the listener always addresses the same dialog, even when it is set on
     * several views.
     */
    private final SelectDeliveryStaffDialog owner;

    private SelectDeliveryStaffCancelClickListener(SelectDeliveryStaffDialog owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so instances come only from here. Each click goes unchanged to
     * the owning dialog's onCancel.
     */
    public static View.OnClickListener create(SelectDeliveryStaffDialog owner) {
        return new SelectDeliveryStaffCancelClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onCancel(v);
    }
}
