/*
 * Carries a confirm from a SnackCookWayDialog to SnackOrderFragmentListener.onRemarkConfirmed,
 * passing the dialog captured at creation as the first argument.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.SnackCookWayDialog;

/**
 * Binds the cook-way dialog for a package dish removal.
 */
final class SnackOrderRemarkConfirmListener implements ValueCallback {
    private final SnackOrderFragmentListener fragment;
    /**
     * Fixed for this instance; the only data besides the null payload that reaches the fragment.
     */
    private final SnackCookWayDialog dialog;

    private SnackOrderRemarkConfirmListener(SnackOrderFragmentListener fragment, SnackCookWayDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Takes the listener interface, not the concrete fragment, so any implementation can receive
     * the call.
     */
    public static ValueCallback create(SnackOrderFragmentListener fragment, SnackCookWayDialog dialog) {
        return new SnackOrderRemarkConfirmListener(fragment, dialog);
    }

    @Override
    public void accept(Object object) {
        // The payload is cast to Void, so only null passes; any other object throws
        // ClassCastException.
        fragment.onRemarkConfirmed(dialog, (Void) object);
    }
}
