package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailVoidFunction2 implements Func1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailVoidFunction2(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailVoidFunction2(fragment);
    }

    @Override
    public Object call(Object value) {
        // Upstream must emit null; whatever checkItemReturnable returns becomes the next value in
        // the chain.
        return fragment.checkItemReturnable((Void) value);
    }
}
