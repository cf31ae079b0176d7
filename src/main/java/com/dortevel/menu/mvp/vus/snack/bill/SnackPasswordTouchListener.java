/*
 * Sends every touch on the attached view to the SnackPaymentController's onMemberCardTouch and
 * returns its result.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.MotionEvent;
import android.view.View;

final class SnackPasswordTouchListener implements View.OnTouchListener {

    private final SnackPaymentController owner;

    private SnackPasswordTouchListener(SnackPaymentController owner) {
        this.owner = owner;
    }

    /**
     * Each call creates a new listener for the given controller, and the private constructor makes
     * this the only way to obtain one.
     */
    public static View.OnTouchListener create(SnackPaymentController owner) {
        return new SnackPasswordTouchListener(owner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A true result from onMemberCardTouch consumes the event, so the view's own touch
        // handling never sees it.
        return owner.onMemberCardTouch(v, event);
    }
}
