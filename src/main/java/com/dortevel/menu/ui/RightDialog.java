/*
 * Pins each subclass popup to the right edge at full height as it is created, then removes the
 * inherited title bar; it adds no message helpers.
 */
package com.dortevel.menu.ui;

import android.os.Bundle;

/**
 * Base of the popups that take the full height at the right edge of the screen. The layouts
 * carry their own title bar, so PopupActivity's is not added.
 */
public abstract class RightDialog extends PopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parent creation runs before the position and title bar are changed.
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Right));
        hideTitleBar();
    }
}
