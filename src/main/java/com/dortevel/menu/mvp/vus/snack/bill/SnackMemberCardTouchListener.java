/*
 * Sends every touch on the attached view to the SnackPaymentController's handleTouch and returns
 * its answer to the touch dispatch.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.MotionEvent;
import android.view.View;

final class SnackMemberCardTouchListener implements View.OnTouchListener {

    private final SnackPaymentController owner;

    private SnackMemberCardTouchListener(SnackPaymentController owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this is the only way to get an instance. Each call binds a
     * new listener to the given controller.
     */
    public static View.OnTouchListener create(SnackPaymentController owner) {
        return new SnackMemberCardTouchListener(owner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The owner's result goes back to Android: true consumes the touch, false lets it
        // propagate.
        return owner.handleTouch(v, event);
    }
}
