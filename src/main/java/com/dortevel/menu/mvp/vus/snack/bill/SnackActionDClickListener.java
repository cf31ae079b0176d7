package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

/**
 * Forwards every click, with its view, to owner.onPayOthersClicked.
 */
final class SnackActionDClickListener implements View.OnClickListener {

    private final SnackBillView owner;

    private SnackActionDClickListener(SnackBillView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SnackBillView owner) {
        return new SnackActionDClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onPayOthersClicked(v);
    }
}
