package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Action1;

final class SnackDocDetailVoidConsumer2 implements Action1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailVoidConsumer2(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailVoidConsumer2(fragment);
    }

    @Override
    public void call(Object value) {
        // Each null item calls showReturnReasonDialog; repeated emissions call it again, as
        // nothing here drops duplicates.
        fragment.showReturnReasonDialog((Void) value);
    }
}
