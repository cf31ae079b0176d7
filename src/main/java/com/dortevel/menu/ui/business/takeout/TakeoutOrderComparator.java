/*
 * Wraps a raw Comparator around the fragment's own order comparison, so sorting takeout orders
 * follows whatever rule the fragment defines.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;

import java.util.Comparator;

final class TakeoutOrderComparator implements Comparator {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderComparator(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Comparator create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderComparator(fragment);
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments must be TakeoutOrderBean instances; any other element type throws
        // ClassCastException.
        return fragment.compareOrders((TakeoutOrderBean) first, (TakeoutOrderBean) second);
    }
}
