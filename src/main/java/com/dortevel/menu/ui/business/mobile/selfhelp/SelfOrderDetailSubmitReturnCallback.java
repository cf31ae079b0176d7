/*
 * Bridges ReturnItemsDialog.ReturnReasonCallback to MpSelfOrderDetailActivity.submitReturn: the
 * chosen reason string is combined with an item list and a dialog captured when create() ran.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog;

import java.util.List;

/**
 * Holds the item list and dialog given at creation. Both fields are final, so a reason chosen
 * later is always submitted with those same references.
 */
final class SelfOrderDetailSubmitReturnCallback implements ReturnItemsDialog.ReturnReasonCallback {
    private final MpSelfOrderDetailActivity activity;
    /**
     * Raw List, stored as given and not copied here, so changes made to that list before a reason
     * is picked show up in the submit.
     */
    private final List items;
    private final ReturnItemsDialog presenter;

    private SelfOrderDetailSubmitReturnCallback(MpSelfOrderDetailActivity activity, List items, ReturnItemsDialog presenter) {
        this.activity = activity;
        this.items = items;
        this.presenter = presenter;
    }

    public static ReturnItemsDialog.ReturnReasonCallback create(MpSelfOrderDetailActivity activity, List items, ReturnItemsDialog presenter) {
        return new SelfOrderDetailSubmitReturnCallback(activity, items, presenter);
    }

    @Override // com.dortevel.menu.mvp.vus.dialog.ReturnItemsDialog.ReturnReasonCallback
    public void onReasonSelected(String reason) {
        // Arguments go in the order items, dialog, reason.
        this.activity.submitReturn(this.items, this.presenter, reason);
    }
}
