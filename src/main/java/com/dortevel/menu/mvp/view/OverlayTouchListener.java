/*
 * Forwards every touch on an overlay's root to the owner's package-private handleTouch and returns
 * its result as the consumed flag; BaseOverlayView creates it in bindTouchListener.
 */
package com.dortevel.menu.mvp.view;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
    private final BaseOverlayView owner;

    private OverlayTouchListener(BaseOverlayView owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener create(BaseOverlayView owner) {
        return new OverlayTouchListener(owner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.handleTouch(v, event);
    }
}
