package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailVoidFunction4 implements Func1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailVoidFunction4(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailVoidFunction4(fragment);
    }

    @Override
    public Object call(Object value) {
        // Maps each null item to the result of checkNotLocal, which the following operators then
        // receive.
        return fragment.checkNotLocal((Void) value);
    }
}
