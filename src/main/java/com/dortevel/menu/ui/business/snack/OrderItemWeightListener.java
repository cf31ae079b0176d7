/*
 * Each instance is made for one item and one count dialog. The dialog's value is cast to Float, so
 * it must be a Float or null; a Double or Integer would throw ClassCastException.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.DishCountView;

/**
 * Binds the item and the count dialog, so the entered weight reaches onQtyConfirmed with both.
 */
final class OrderItemWeightListener implements ValueCallback {
    private final SnackOrderFragmentListener fragment;
    private final SnackOrderItemBean item;
    private final DishCountView dialog;

    private OrderItemWeightListener(SnackOrderFragmentListener fragment, SnackOrderItemBean item, DishCountView dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    public static ValueCallback create(SnackOrderFragmentListener fragment, SnackOrderItemBean item, DishCountView dialog) {
        return new OrderItemWeightListener(fragment, item, dialog);
    }

    @Override
    public void accept(Object object) {
        // Passes item before dialog, the order onQtyConfirmed takes, unlike the confirm listeners
        // that pass the dialog first.
        fragment.onQtyConfirmed(item, dialog, (Float) object);
    }
}
