/*
 * Wraps a fragment in a ValueCallback so an accept event reaches its arrive-click handler; the
 * fragment held at creation is the only state.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards to onArriveClick. The value must be null because it is cast to Void.
 */
final class TakeoutOrderArriveAction implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderArriveAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call builds a new wrapper; none are cached.
     */
    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderArriveAction(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onArriveClick((Void) value);
    }
}
