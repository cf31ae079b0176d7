/*
 * Passes a price change into DishsetAdapter.updateSubtotal. getView gives one to each optional
 * item view, and accept casts the incoming value to Float.
 */
package com.dortevel.menu.ui.business.adapter;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SubtotalCallback implements ValueCallback {

    private final DishsetAdapter adapter;

    private SubtotalCallback(DishsetAdapter adapter) {
        this.adapter = adapter;
    }

    public static ValueCallback of(DishsetAdapter adapter) {
        return new SubtotalCallback(adapter);
    }

    @Override
    public void accept(Object value) {
        adapter.updateSubtotal((Float) value);
    }
}
