/*
 * Adapts ValueCallback to the fragment's return-dish handler, holding only the fragment and
 * passing each Integer index straight through.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes the dish index selected in the order detail to onReturnDishClick. Other types fail the
 * cast.
 */
final class TakeoutOrderReturnDishCallback implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderReturnDishCallback(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new callback per call; callers see only the ValueCallback type.
     */
    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderReturnDishCallback(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.onReturnDishClick((Integer) value);
    }
}
