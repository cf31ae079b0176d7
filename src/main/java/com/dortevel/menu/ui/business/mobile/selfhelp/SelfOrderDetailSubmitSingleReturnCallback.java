/*
 * Adapts ReturnItemsDialog.ReturnQtyCallback to MpSelfOrderDetailActivity.submitSingleReturn,
 * adding the item bean and dialog fixed at create() to each confirmed quantity and reason.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;

/**
 * Ties one order item to its dialog, so the quantity and reason confirmed in the dialog go to the
 * single-item return for that item.
 */
final class SelfOrderDetailSubmitSingleReturnCallback implements ReturnItemsDialog.ReturnQtyCallback {
    private final MpSelfOrderDetailActivity activity;
    /**
     * Final; a dialog confirmed twice submits the same item twice, since nothing here tracks
     * earlier calls.
     */
    private final MpSelfOrderItemBean bean;
    private final ReturnItemsDialog presenter;

    private SelfOrderDetailSubmitSingleReturnCallback(MpSelfOrderDetailActivity activity, MpSelfOrderItemBean bean, ReturnItemsDialog presenter) {
        this.activity = activity;
        this.bean = bean;
        this.presenter = presenter;
    }

    public static ReturnItemsDialog.ReturnQtyCallback create(MpSelfOrderDetailActivity activity, MpSelfOrderItemBean bean, ReturnItemsDialog presenter) {
        return new SelfOrderDetailSubmitSingleReturnCallback(activity, bean, presenter);
    }

    /**
     * Arguments go in the order bean, dialog, quantity, reason; for example, confirming 2.5 with
     * reason text r calls submitSingleReturn(bean, dialog, 2.5f, r).
     */
    @Override // com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog.ReturnQtyCallback
    public void onConfirm(float qty, String reason) {
        // Quantity arrives as a float and is forwarded unchanged, with no range check here.
        this.activity.submitSingleReturn(this.bean, this.presenter, qty, reason);
    }
}
