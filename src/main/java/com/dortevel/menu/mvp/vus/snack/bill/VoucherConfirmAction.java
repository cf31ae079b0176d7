/*
 * Bridges each confirm click emitted for the voucher dialog to VoucherPayView.confirm, carrying
 * along the PayListener that receives the amount and voucher code.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import rx.functions.Action1;

final class VoucherConfirmAction
        implements Action1 {

    private VoucherConfirmAction(VoucherPayView owner, VoucherPayView.PayListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Action1 create(VoucherPayView owner, VoucherPayView.PayListener callback) {
        return new VoucherConfirmAction(owner, callback);
    }

    private final VoucherPayView owner;

    private final VoucherPayView.PayListener callback;

    @Override
    public void call(Object __) {
        // The cast to Void only succeeds when the emitted item is null, since Void has no
        // instances.
        owner.confirm(callback, (Void) __);
    }
}
