/*
 * Adapts the untyped ValueCallback to the fragment's showTimeoutWarning, so a bare signal value
 * shows the warning on one fixed fragment.
 */
package com.dortevel.menu.ui.business.order;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards each callback value to showTimeoutWarning on the fragment it was created for.
 */
final class TableOrderTimeoutWarningAction implements ValueCallback {
    /**
     * Set once, so every signal reaches this fragment.
     */
    private final TableOrderFragment fragment;

    private TableOrderTimeoutWarningAction(TableOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a separate adapter for the given fragment.
     */
    public static ValueCallback create(TableOrderFragment fragment) {
        return new TableOrderTimeoutWarningAction(fragment);
    }

    @Override
    public void accept(Object value) {
        // Only null passes this cast because Void has no instances.
        fragment.showTimeoutWarning((Void) value);
    }
}
