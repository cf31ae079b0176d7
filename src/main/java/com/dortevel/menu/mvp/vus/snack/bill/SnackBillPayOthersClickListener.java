/*
 * Binds one SnackBillView so that clicks on the other-payment control reach its
 * onPayOthersClicked.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

/**
 * Forwards every click, with its view, to owner.onPayOthersClicked.
 */
final class SnackBillPayOthersClickListener implements View.OnClickListener {

    private final SnackBillView owner;

    private SnackBillPayOthersClickListener(SnackBillView owner) {
        this.owner = owner;
    }

    /**
     * This is the only way to get an instance, and each call makes a new listener tied to the
     * given owner.
     */
    public static View.OnClickListener create(SnackBillView owner) {
        return new SnackBillPayOthersClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onPayOthersClicked(v);
    }
}
