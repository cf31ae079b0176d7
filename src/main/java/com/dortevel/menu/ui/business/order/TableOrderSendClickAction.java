/*
 * Adapts the untyped ValueCallback to the fragment's send handler, so a value carrying a View
 * triggers sending the order on one fixed fragment.
 */
package com.dortevel.menu.ui.business.order;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards each callback value to onSendOrderClick on the fragment it was created for.
 */
final class TableOrderSendClickAction implements ValueCallback {
    /**
     * Assigned once, so every value reaches this same fragment.
     */
    private final TableOrderFragment fragment;

    private TableOrderSendClickAction(TableOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a fresh adapter on each call, bound to the given fragment.
     */
    public static ValueCallback create(TableOrderFragment fragment) {
        return new TableOrderSendClickAction(fragment);
    }

    @Override
    public void accept(Object value) {
        // The value must be a View or null, or this cast throws.
        fragment.onSendOrderClick((View) value);
    }
}
