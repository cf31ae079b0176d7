/*
 * Adapts MpSelfOrderDetailActivity.ReturnItemsSubscriber.onCloseClick to View.OnClickListener; the
 * owner is final and is set only through create().
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to onCloseClick of the held
 * MpSelfOrderDetailActivity.ReturnItemsSubscriber.
 */
final class ReturnItemsCloseClickListener implements View.OnClickListener {
    /**
     * Held strongly, so the subscriber stays reachable while this listener is registered on a
     * view.
     */
    private final MpSelfOrderDetailActivity.ReturnItemsSubscriber owner;

    private ReturnItemsCloseClickListener(MpSelfOrderDetailActivity.ReturnItemsSubscriber owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MpSelfOrderDetailActivity.ReturnItemsSubscriber owner) {
        return new ReturnItemsCloseClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        this.owner.onCloseClick(view);
    }
}
