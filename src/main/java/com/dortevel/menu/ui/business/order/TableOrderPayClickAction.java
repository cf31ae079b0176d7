/*
 * Adapts the untyped ValueCallback to the fragment's pay handler, so a value carrying a View
 * starts payment on one fixed fragment.
 */
package com.dortevel.menu.ui.business.order;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards each callback value to onPayClick on the fragment it was created for.
 */
final class TableOrderPayClickAction implements ValueCallback {
    /**
     * The fragment stays reachable for as long as this callback is.
     */
    private final TableOrderFragment fragment;

    private TableOrderPayClickAction(TableOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every call returns a distinct adapter for the given fragment.
     */
    public static ValueCallback create(TableOrderFragment fragment) {
        return new TableOrderPayClickAction(fragment);
    }

    @Override
    public void accept(Object value) {
        // The value must be a View or null, or this cast throws.
        fragment.onPayClick((View) value);
    }
}
