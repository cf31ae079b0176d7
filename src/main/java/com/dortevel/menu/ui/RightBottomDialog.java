/*
 * Positions every subclass popup at the bottom right as it is created, and offers several helper
 * names for progress and errors that all lead into a few inherited message calls. The
 * showProgress(int), showProgressDialog and showLoadingRes variants all reach showMessageResource.
 * The four hide and dismiss variants all reach dismissMessage. Whichever aliases a caller mixes,
 * the same panel is shown and cleared.
 */
package com.dortevel.menu.ui;

import android.os.Bundle;

/**
 * Base of the editor popups that open at the bottom right of the screen, beside the list they
 * edit. The layouts carry their own title bar, so PopupActivity's is not added. Progress and
 * results are shown in the message panel of BaseActivity.
 */
public abstract class RightBottomDialog extends PopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited setup runs first, so applyPosition and hideTitleBar act on an activity
        // whose parent creation has already finished.
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightBottom));
        hideTitleBar();
    }

    public void showProgress(int resId) {
        showMessageResource(resId);
    }

    public void showProgress(String message) {
        showMessage(message);
    }

    public void showProgressDialog(int resId) {
        showMessageResource(resId);
    }

    public void showLoadingRes(int resId) {
        showMessageResource(resId);
    }

    public void hideProgress() {
        dismissMessage();
    }

    public void dismissProgress() {
        dismissMessage();
    }

    public void dismissProgressDialog() {
        dismissMessage();
    }

    public void dismissLoading() {
        dismissMessage();
    }

    /**
     * Success goes through showResult with true, while the error helpers below go through
     * hideMessageWithText or hideMessageResource.
     */
    public void showSuccess(String message) {
        showResult(message, true);
    }

    public void showError(String message) {
        hideMessageWithText(message);
    }

    public void showError(int resId) {
        hideMessageResource(resId);
    }

    public void showErrorMessage(String message) {
        hideMessageWithText(message);
    }

    public void showFailure(String message) {
        hideMessageWithText(message);
    }
}
