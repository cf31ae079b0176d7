package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Forwards to onArriveClick. The value must be null because it is cast to Void.
 */
final class TakeoutOrderVoidAction2 implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderVoidAction2(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderVoidAction2(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onArriveClick((Void) value);
    }
}
