/*
 * Wraps a fragment in a ValueCallback so an accept event reaches its cancel-click handler, with
 * the fragment held at creation as the only state.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards to onCancelClick. The value must be null, the only value a Void cast accepts.
 */
final class TakeoutOrderCancelClickAction implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderCancelClickAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a fresh instance per call; the constructor is private, so this is the only way in.
     */
    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderCancelClickAction(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onCancelClick((Void) value);
    }
}
