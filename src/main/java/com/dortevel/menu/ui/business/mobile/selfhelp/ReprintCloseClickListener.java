/*
 * Turns a click into a call on onCloseClick of a MpSelfOrderDetailActivity.ReprintSubscriber, kept
 * in one final field set through create().
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

/**
 * Same shape as ReturnItemsCloseClickListener, but the held owner is the
 * MpSelfOrderDetailActivity.ReprintSubscriber.
 */
final class ReprintCloseClickListener implements View.OnClickListener {
    private final MpSelfOrderDetailActivity.ReprintSubscriber owner;

    private ReprintCloseClickListener(MpSelfOrderDetailActivity.ReprintSubscriber owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MpSelfOrderDetailActivity.ReprintSubscriber owner) {
        return new ReprintCloseClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        // The view is forwarded unchanged; nothing here filters repeat clicks.
        this.owner.onCloseClick(view);
    }
}
