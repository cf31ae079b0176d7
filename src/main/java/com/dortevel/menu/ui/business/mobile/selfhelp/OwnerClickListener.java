package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

/**
 * Same shape as OuterClickListener, but the held owner is the
 * MpSelfOrderDetailActivity.ReprintSubscriber.
 */
final class OwnerClickListener implements View.OnClickListener {
    private final MpSelfOrderDetailActivity.ReprintSubscriber owner;

    private OwnerClickListener(MpSelfOrderDetailActivity.ReprintSubscriber owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MpSelfOrderDetailActivity.ReprintSubscriber owner) {
        return new OwnerClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        this.owner.onCloseClick(view);
    }
}
