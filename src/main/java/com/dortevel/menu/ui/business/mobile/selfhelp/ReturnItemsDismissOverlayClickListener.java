/*
 * Lets a click on any view trigger ReturnItemsSubscriber.dismissOverlay for one fixed overlay,
 * without this listener needing a subscriber instance.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.BaseOverlayView;

/**
 * Holds an overlay view rather than an owner instance. Clicks go to a static handler along with
 * it.
 */
final class ReturnItemsDismissOverlayClickListener implements View.OnClickListener {
    private final BaseOverlayView handler;

    private ReturnItemsDismissOverlayClickListener(BaseOverlayView handler) {
        this.handler = handler;
    }

    /**
     * New listener per call.
     */
    public static View.OnClickListener create(BaseOverlayView handler) {
        return new ReturnItemsDismissOverlayClickListener(handler);
    }

    @Override
    public void onClick(View view) {
        // The stored overlay goes first, the clicked view second.
        MpSelfOrderDetailActivity.ReturnItemsSubscriber.dismissOverlay(this.handler, view);
    }
}
