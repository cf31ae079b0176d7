/*
 * Wraps a fragment in a ValueCallback so an accept event reaches its deliver-click handler;
 * nothing but the fragment is kept.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards to onDeliverClick. Only a null value gets through the Void cast.
 */
final class TakeoutOrderDeliverAction implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderDeliverAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new wrapper on each call.
     */
    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderDeliverAction(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onDeliverClick((Void) value);
    }
}
