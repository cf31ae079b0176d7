/*
 * Adapts the fragment's order search to an Rx Func1 over text emissions, returning whatever
 * searchOrders yields so the stream carries that result onward.
 */
package com.dortevel.menu.ui.business.takeout;

import rx.functions.Func1;

/**
 * Maps the search text to the result of searchOrders. The argument must be a CharSequence.
 */
final class TakeoutOrderSearchTextFunction implements Func1 {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderSearchTextFunction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderSearchTextFunction(fragment);
    }

    @Override
    public Object call(Object arg) {
        // Null passes the cast unchanged.
        return fragment.searchOrders((CharSequence) arg);
    }
}
