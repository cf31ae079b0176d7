package com.dortevel.menu.ui.business.takeout;

import rx.functions.Func1;

/**
 * Maps the entered text through validateCancelReason and returns the result unchanged as an
 * Object.
 */
final class TakeoutOrderNameFunction implements Func1 {
    private final TakeoutOrderFragment fragment;

    private TakeoutOrderNameFunction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderNameFunction(fragment);
    }

    @Override
    public Object call(Object value) {
        return fragment.validateCancelReason((String) value);
    }
}
