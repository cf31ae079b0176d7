/*
 * Reports the result of an exchange dialog: create captures the listener and the
 * SnackExchangeView, and accept passes that view plus the payload to onExchangeConfirmed.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.SnackExchangeView;

/**
 * Forwards the item produced by the exchange dialog, together with that dialog.
 */
final class SnackOrderExchangeConfirmListener implements ValueCallback {
    private final SnackOrderFragmentListener fragment;
    /**
     * Only the dialog is stored; the replacement item comes from each accept payload, so the old
     * item is not known here.
     */
    private final SnackExchangeView dialog;

    private SnackOrderExchangeConfirmListener(SnackOrderFragmentListener fragment, SnackExchangeView dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static ValueCallback create(SnackOrderFragmentListener fragment, SnackExchangeView dialog) {
        return new SnackOrderExchangeConfirmListener(fragment, dialog);
    }

    @Override
    public void accept(Object object) {
        // The payload must be a SnackOrderItemBean; any other type throws ClassCastException.
        fragment.onExchangeConfirmed(dialog, (SnackOrderItemBean) object);
    }
}
