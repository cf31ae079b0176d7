/*
 * Forwards a click on the voucher dialog's title bar to VoucherPayView.onClose, which dismisses
 * the dialog.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

final class VoucherCloseListener
        implements View.OnClickListener {

    private VoucherCloseListener(VoucherPayView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(VoucherPayView owner) {
        return new VoucherCloseListener(owner);
    }

    private final VoucherPayView owner;

    @Override
    public void onClick(final View view) {
        owner.onClose(view);
    }
}
