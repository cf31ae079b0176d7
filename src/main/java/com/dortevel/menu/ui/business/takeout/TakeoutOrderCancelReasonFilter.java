/*
 * Adapts the fragment's cancel-reason validation to an Rx Func1 over text values; the fragment is
 * its only state.
 */
package com.dortevel.menu.ui.business.takeout;

import rx.functions.Func1;

/**
 * Maps the entered text through validateCancelReason and returns the result unchanged as an
 * Object.
 */
final class TakeoutOrderCancelReasonFilter implements Func1 {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderCancelReasonFilter(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderCancelReasonFilter(fragment);
    }

    @Override
    public Object call(Object value) {
        return fragment.validateCancelReason((String) value);
    }
}
