/*
 * Hands every click on the view it is attached to, together with that view, to the owning
 * SnackBillView's onDiscountClicked.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

/**
 * 折扣事件监听器
 */

final class SnackBillDiscountClickListener implements android.view.View.OnClickListener {

    private final SnackBillView owner;

    private SnackBillDiscountClickListener(SnackBillView owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to get one, and each call builds
     * a new listener bound to the given owner.
     */
    public static View.OnClickListener create(SnackBillView owner) {
        return new SnackBillDiscountClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view so the owner can tell which button fired.
        owner.onDiscountClicked(v);
    }
}
