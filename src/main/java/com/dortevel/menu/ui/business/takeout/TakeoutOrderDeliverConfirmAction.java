/*
 * Adapts the fragment's deliver-permission check to an Rx Action1 for one order and its
 * delivery-staff dialog, so a void emission can start the check for that order.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.mvp.vus.takeout.SelectDeliveryStaffDialog;

import rx.functions.Action1;

/**
 * Binds the fragment, the staff dialog and the order when it is created. On call it passes them
 * and the Void argument to checkDeliverPermission. Any other argument type fails the cast.
 */
final class TakeoutOrderDeliverConfirmAction implements Action1 {

    private final TakeoutOrderFragment fragment;
    private final SelectDeliveryStaffDialog dialog;
    private final TakeoutOrderBean order;

    private TakeoutOrderDeliverConfirmAction(TakeoutOrderFragment fragment, SelectDeliveryStaffDialog dialog, TakeoutOrderBean order) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.order = order;
    }

    /**
     * Make one action per order; the bound order and dialog are final and cannot be swapped later.
     */
    public static Action1 create(TakeoutOrderFragment fragment, SelectDeliveryStaffDialog dialog, TakeoutOrderBean order) {
        return new TakeoutOrderDeliverConfirmAction(fragment, dialog, order);
    }

    @Override
    public void call(Object arg) {
        fragment.checkDeliverPermission(dialog, order, (Void) arg);
    }
}
