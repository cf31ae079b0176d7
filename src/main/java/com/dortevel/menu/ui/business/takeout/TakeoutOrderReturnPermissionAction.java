/*
 * Adapts an Rx Action1 to the fragment's return-permission check: the order and reason dialog are
 * bound when the action is made, and each emission supplies only the reason text.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.mvp.vus.dialog.ReturnReasonDialog;

import rx.functions.Action1;

/**
 * Runs checkReturnPermission for the captured order and dialog with the reason text the source
 * emits. A non-String value throws ClassCastException.
 */
final class TakeoutOrderReturnPermissionAction implements Action1 {
    private final TakeoutOrderFragment fragment;
    private final TakeoutOrderBean order;
    private final ReturnReasonDialog dialog;

    private TakeoutOrderReturnPermissionAction(TakeoutOrderFragment fragment, TakeoutOrderBean order, ReturnReasonDialog dialog) {
        this.fragment = fragment;
        this.order = order;
        this.dialog = dialog;
    }

    /**
     * Make one action per order and dialog; the bindings are final.
     */
    public static Action1 create(TakeoutOrderFragment fragment, TakeoutOrderBean order, ReturnReasonDialog dialog) {
        return new TakeoutOrderReturnPermissionAction(fragment, order, dialog);
    }

    @Override
    public void call(Object value) {
        // A null emission passes the cast and is forwarded as a null reason.
        fragment.checkReturnPermission(order, dialog, (String) value);
    }
}
