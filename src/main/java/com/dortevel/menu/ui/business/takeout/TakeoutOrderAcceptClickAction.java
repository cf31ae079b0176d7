/*
 * Wraps a fragment in a ValueCallback so an accept event reaches its accept-click handler; the
 * fragment reference is the only state.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards to onAcceptClick. The value must be null because of the Void cast.
 */
final class TakeoutOrderAcceptClickAction implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderAcceptClickAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the interface type, so callers never depend on this class.
     */
    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderAcceptClickAction(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onAcceptClick((Void) value);
    }
}
