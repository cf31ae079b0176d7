/*
 * Routes touches on VoucherPayView's voucher field to handleTouch, which puts the keypad in text
 * mode for that field; its false result leaves the touch to the field's own handling.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.MotionEvent;
import android.view.View;

final class VoucherTouchListener
        implements View.OnTouchListener {

    private VoucherTouchListener(VoucherPayView owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener create(VoucherPayView owner) {
        return new VoucherTouchListener(owner);
    }

    private final VoucherPayView owner;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        return owner.handleTouch(view, event);
    }
}
