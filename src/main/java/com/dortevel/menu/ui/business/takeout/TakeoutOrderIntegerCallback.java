package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes the selected position to onOrderSelected. A non-Integer argument throws
 * ClassCastException.
 */
final class TakeoutOrderIntegerCallback implements ValueCallback {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderIntegerCallback(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderIntegerCallback(fragment);
    }

    @Override
    public void accept(Object arg) {
        fragment.onOrderSelected((Integer) arg);
    }
}
