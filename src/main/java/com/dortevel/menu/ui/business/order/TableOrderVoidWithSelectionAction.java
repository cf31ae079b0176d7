package com.dortevel.menu.ui.business.order;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * Keeps the dialog passed at creation and hands it to onTimeoutConfirm with every callback value.
 */
final class TableOrderVoidWithSelectionAction implements ValueCallback {
    private final TableOrderFragment fragment;
    private final AlertDialog2 selection;

    private TableOrderVoidWithSelectionAction(TableOrderFragment fragment, AlertDialog2 selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    public static ValueCallback create(TableOrderFragment fragment, AlertDialog2 selection) {
        return new TableOrderVoidWithSelectionAction(fragment, selection);
    }

    @Override
    public void accept(Object value) {
        // Only null can pass the Void cast; any other value throws ClassCastException.
        fragment.onTimeoutConfirm(selection, (Void) value);
    }
}
