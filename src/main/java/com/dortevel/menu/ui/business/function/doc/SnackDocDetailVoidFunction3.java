package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailVoidFunction3 implements Func1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailVoidFunction3(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailVoidFunction3(fragment);
    }

    @Override
    public Object call(Object value) {
        // Upstream items must be null; checkItemSelected's return value is passed downstream as
        // the mapped item.
        return fragment.checkItemSelected((Void) value);
    }
}
