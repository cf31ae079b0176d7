/*
 * Adapts an Rx Action1 to the fragment's cancel-permission check: the order and reason dialog are
 * fixed when the action is made, and only the reason text varies between emissions.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.mvp.vus.dialog.ReturnReasonDialog;

import rx.functions.Action1;

/**
 * Runs checkCancelPermission for the order and dialog captured at creation, using the reason text
 * the source emits.
 */
final class TakeoutOrderCancelPermissionAction implements Action1 {
    private final TakeoutOrderFragment fragment;
    private final TakeoutOrderBean order;
    private final ReturnReasonDialog dialog;

    private TakeoutOrderCancelPermissionAction(TakeoutOrderFragment fragment, TakeoutOrderBean order, ReturnReasonDialog dialog) {
        this.fragment = fragment;
        this.order = order;
        this.dialog = dialog;
    }

    /**
     * Builds one action per order and dialog pair; an action reused for another order still checks
     * the order it was built with.
     */
    public static Action1 create(TakeoutOrderFragment fragment, TakeoutOrderBean order, ReturnReasonDialog dialog) {
        return new TakeoutOrderCancelPermissionAction(fragment, order, dialog);
    }

    @Override
    public void call(Object value) {
        // The emitted value must be a String or null, or the cast throws.
        fragment.checkCancelPermission(order, dialog, (String) value);
    }
}
