/*
 * Bridges the return-items dialog's quantity callback to the fragment's return-dish permission
 * check. The order, item position and dialog are captured once per dialog, so a confirm only
 * supplies quantity and reason, and the check receives all five values as order, position, dialog,
 * quantity, reason.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;

/**
 * Forwards the quantity and reason confirmed in the return dialog to checkReturnDishPermission,
 * adding the order, item position and dialog captured at creation.
 */
final class TakeoutOrderReturnDishConfirmListener implements ReturnItemsDialog.ReturnQtyCallback {
    private final TakeoutOrderFragment fragment;
    private final TakeoutOrderBean order;
    /**
     * The position is fixed when the listener is created and is not read again on confirm.
     */
    private final int position;
    private final ReturnItemsDialog dialog;

    private TakeoutOrderReturnDishConfirmListener(TakeoutOrderFragment fragment, TakeoutOrderBean order, int position, ReturnItemsDialog dialog) {
        this.fragment = fragment;
        this.order = order;
        this.position = position;
        this.dialog = dialog;
    }

    /**
     * Build a new listener for each dialog and item; a listener reused across items would still
     * report the first position.
     */
    public static ReturnItemsDialog.ReturnQtyCallback create(TakeoutOrderFragment fragment, TakeoutOrderBean order, int position, ReturnItemsDialog dialog) {
        return new TakeoutOrderReturnDishConfirmListener(fragment, order, position, dialog);
    }

    @Override
    public void onConfirm(float quantity, String reason) {
        fragment.checkReturnDishPermission(order, position, dialog, quantity, reason);
    }
}
