package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

final class SnackCloseListener implements View.OnClickListener {

    private final MemberRechargeView view;

    private SnackCloseListener(MemberRechargeView view) {
        this.view = view;
    }

    public static View.OnClickListener create(MemberRechargeView view) {
        return new SnackCloseListener(view);
    }

    @Override
    public void onClick(View v) {
        // Closing only dismisses the overlay; no callback reaches the caller.
        view.onCloseClicked(v);
    }
}
