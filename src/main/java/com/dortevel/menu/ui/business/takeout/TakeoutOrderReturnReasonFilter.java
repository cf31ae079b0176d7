/*
 * Adapts the fragment's return-reason validation to an Rx Func1 over text values; the fragment is
 * its only state and the result is returned untouched.
 */
package com.dortevel.menu.ui.business.takeout;

import rx.functions.Func1;

/**
 * Maps the entered text to whatever validateReturnReason returns. Non-String input throws
 * ClassCastException.
 */
final class TakeoutOrderReturnReasonFilter implements Func1 {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderReturnReasonFilter(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderReturnReasonFilter(fragment);
    }

    @Override
    public Object call(Object value) {
        // Null input passes the cast and reaches the validator as null.
        return fragment.validateReturnReason((String) value);
    }
}
