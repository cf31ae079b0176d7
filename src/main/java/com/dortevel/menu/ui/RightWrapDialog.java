/*
 * Places each subclass popup at the right, vertically centred, as it is created, and offers a
 * reduced set of message helpers: one shows a progress string resource, one clears it, and one
 * shows error text.
 */
package com.dortevel.menu.ui;

import android.os.Bundle;

/**
 * Base of the small popups (confirmations, pickers) that open at the right edge, vertically
 * centred and as tall as their content. The layouts carry their own title, so PopupActivity's
 * title bar is not added. Progress and results are shown in the message panel of BaseActivity.
 */
public abstract class RightWrapDialog extends PopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling the parent first keeps the inherited setup ahead of the positioning.
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightCenter));
        hideTitleBar();
    }

    public void showProgress(int resId) {
        showMessageResource(resId);
    }

    public void hideProgress() {
        dismissMessage();
    }

    public void showError(String message) {
        hideMessageWithText(message);
    }
}
