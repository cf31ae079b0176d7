/*
 * Forwards a status chosen through a ValueCallback to the takeout order fragment's
 * selectOrderList, which picks the order list for that status.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderStatus;
import com.dortevel.menu.mvp.view.ValueCallback;

final class TakeoutOrderStatusAction implements ValueCallback {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderStatusAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderStatusAction(fragment);
    }

    @Override
    public void accept(Object value) {
        // Values that are not a TakeoutOrderStatus fail the cast with ClassCastException.
        fragment.selectOrderList((TakeoutOrderStatus) value);
    }
}
