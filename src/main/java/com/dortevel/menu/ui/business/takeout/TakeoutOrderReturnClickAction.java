/*
 * Wraps a fragment in a ValueCallback so an accept event reaches its return-click handler; the
 * fragment held at creation is the only state.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards to onReturnClick. A non-null value throws ClassCastException at the Void cast.
 */
final class TakeoutOrderReturnClickAction implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderReturnClickAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderReturnClickAction(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onReturnClick((Void) value);
    }
}
