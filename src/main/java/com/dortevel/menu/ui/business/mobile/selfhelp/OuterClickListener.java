package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

/**
 * Forwards clicks to a static handler on MpSelfOrderDetailActivity$1, passing the held owner and
 * the clicked view.
 */
final class OuterClickListener implements View.OnClickListener {
    private final MpSelfOrderDetailActivity$1 owner;

    private OuterClickListener(MpSelfOrderDetailActivity$1 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MpSelfOrderDetailActivity$1 owner) {
        return new OuterClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        MpSelfOrderDetailActivity$1.handleClick(this.owner, view);
    }
}
