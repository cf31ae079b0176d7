/*
 * Routes touches on VoucherPayView's pay-amount field to onPayTouch, which puts the keypad in
 * decimal mode for that field; its false result leaves the touch to the field's own handling.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.MotionEvent;
import android.view.View;

final class AmountTouchListener
        implements View.OnTouchListener {

    private AmountTouchListener(VoucherPayView owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener create(VoucherPayView owner) {
        return new AmountTouchListener(owner);
    }

    private final VoucherPayView owner;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        return owner.onPayTouch(view, event);
    }
}
