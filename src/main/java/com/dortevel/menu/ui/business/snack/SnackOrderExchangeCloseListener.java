/*
 * Closes the exchange flow for one order item: create captures the SnackOrderFragmentListener, the
 * item and its SnackExchangeView, and accept hands all three to onExchangeClosed with the Void
 * payload.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.SnackExchangeView;

/**
 * Binds the order item and its exchange dialog, so a confirm reaches onExchangeClosed with both.
 */
final class SnackOrderExchangeCloseListener implements ValueCallback {
    private final SnackOrderFragmentListener fragment;
    /**
     * Passed as the oldItem argument of onExchangeClosed.
     */
    private final SnackOrderItemBean item;
    /**
     * Same dialog that is passed on; one instance belongs to one item and one dialog.
     */
    private final SnackExchangeView dialog;

    private SnackOrderExchangeCloseListener(SnackOrderFragmentListener fragment, SnackOrderItemBean item, SnackExchangeView dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    public static ValueCallback create(SnackOrderFragmentListener fragment, SnackOrderItemBean item, SnackExchangeView dialog) {
        return new SnackOrderExchangeCloseListener(fragment, item, dialog);
    }

    @Override
    public void accept(Object object) {
        // The payload is cast to Void, so only null passes; any other object throws
        // ClassCastException.
        fragment.onExchangeClosed(item, dialog, (Void) object);
    }
}
