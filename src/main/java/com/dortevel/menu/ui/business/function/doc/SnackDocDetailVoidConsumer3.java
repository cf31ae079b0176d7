package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Action1;

final class SnackDocDetailVoidConsumer3 implements Action1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailVoidConsumer3(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailVoidConsumer3(fragment);
    }

    @Override
    public void call(Object value) {
        // Each null item calls onPrintRequested once; a non-Void item fails the cast with
        // ClassCastException.
        fragment.onPrintRequested((Void) value);
    }
}
