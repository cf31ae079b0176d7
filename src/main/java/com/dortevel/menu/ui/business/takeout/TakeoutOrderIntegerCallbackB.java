package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes the dish index selected in the order detail to onReturnDishClick. Other types fail the
 * cast.
 */
final class TakeoutOrderIntegerCallbackB implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderIntegerCallbackB(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderIntegerCallbackB(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onReturnDishClick((Integer) value);
    }
}
