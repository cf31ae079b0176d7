/*
 * A ValueCallback that casts each value to Integer and passes it to the captured fragment's
 * updateCounts. A non-Integer argument throws ClassCastException, and instances come only from
 * create.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

final class TakeoutOrderCountCallback implements ValueCallback {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderCountCallback(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderCountCallback(fragment);
    }

    @Override
    public void accept(Object arg) {
        fragment.updateCounts((Integer) arg);
    }
}
