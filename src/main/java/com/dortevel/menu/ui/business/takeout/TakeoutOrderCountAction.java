/*
 * Turns an accepted count value into a call that updates the takeout order fragment's counts.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

final class TakeoutOrderCountAction implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderCountAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderCountAction(fragment);
    }

    @Override
    public void accept(Object value) {
        // Values other than Integer fail the cast with ClassCastException.
        fragment.updateCounts((Integer) value);
    }
}
