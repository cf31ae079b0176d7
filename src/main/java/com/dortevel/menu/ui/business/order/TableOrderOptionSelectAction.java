/*
 * Bridges the generic ValueCallback to the fragment's onOptionSelected, so an Integer option
 * choice reaches one table order fragment.
 */
package com.dortevel.menu.ui.business.order;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards each callback value to onOptionSelected on the fragment it was created for.
 */
final class TableOrderOptionSelectAction implements ValueCallback {
    /**
     * Final and set at creation, so the callback cannot be pointed at another fragment.
     */
    private final TableOrderFragment fragment;

    private TableOrderOptionSelectAction(TableOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This static factory is the only way in from other classes, because the constructor is
     * private.
     */
    public static ValueCallback create(TableOrderFragment fragment) {
        return new TableOrderOptionSelectAction(fragment);
    }

    @Override
    public void accept(Object value) {
        // A value that is not an Integer throws ClassCastException before the fragment is called.
        fragment.onOptionSelected((Integer) value);
    }
}
