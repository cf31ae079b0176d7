package com.dortevel.menu.ui.business.mobile.selfhelp;

import android.view.View;

/**
 * Same shape as the $1 listener, but the held owner and the static click handler belong to
 * MpSelfOrderDetailActivity$2.
 */
final class OwnerClickListener implements View.OnClickListener {
    private final MpSelfOrderDetailActivity$2 owner;

    private OwnerClickListener(MpSelfOrderDetailActivity$2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MpSelfOrderDetailActivity$2 owner) {
        return new OwnerClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        MpSelfOrderDetailActivity$2.handleClick(this.owner, view);
    }
}
