/*
 * Adapts the untyped ValueCallback to the fragment's onTimeoutConfirm, pairing each value with a
 * dialog chosen when the callback is built.
 */
package com.dortevel.menu.ui.business.order;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * Keeps the dialog passed at creation and hands it to onTimeoutConfirm with every callback value.
 */
final class TableOrderTimeoutConfirmAction implements ValueCallback {
    private final TableOrderFragment fragment;
    /**
     * The same dialog reference goes out on every call, so a different dialog needs a new callback
     * from create.
     */
    private final TwoButtonAlertDialog selection;

    private TableOrderTimeoutConfirmAction(TableOrderFragment fragment, TwoButtonAlertDialog selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    /**
     * Both arguments are stored as given, with no null checks, and each call returns a new
     * instance.
     */
    public static ValueCallback create(TableOrderFragment fragment, TwoButtonAlertDialog selection) {
        return new TableOrderTimeoutConfirmAction(fragment, selection);
    }

    @Override
    public void accept(Object value) {
        // Only null can pass the Void cast; any other value throws ClassCastException.
        fragment.onTimeoutConfirm(selection, (Void) value);
    }
}
