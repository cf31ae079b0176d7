/*
 * Adapts ValueCallback to the fragment's order-selection handler, keeping only the fragment and
 * forwarding each position as an Integer.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes the selected position to onOrderSelected. A non-Integer argument throws
 * ClassCastException.
 */
final class TakeoutOrderSelectCallback implements ValueCallback {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderSelectCallback(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new callback for each call; the class itself stays hidden behind ValueCallback.
     */
    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderSelectCallback(fragment);
    }

    @Override
    public void accept(Object arg) {
        fragment.onOrderSelected((Integer) arg);
    }
}
