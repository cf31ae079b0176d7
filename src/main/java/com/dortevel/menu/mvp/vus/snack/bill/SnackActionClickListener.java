package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

/**
 * 折扣事件监听器
 */

final class SnackActionClickListener implements android.view.View.OnClickListener {

    private final SnackBillView owner;

    private SnackActionClickListener(SnackBillView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SnackBillView owner) {
        return new SnackActionClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view so the owner can tell which button fired.
        owner.onDiscountClicked(v);
    }
}
