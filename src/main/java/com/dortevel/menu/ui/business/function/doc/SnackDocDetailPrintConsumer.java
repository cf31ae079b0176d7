/*
 * Adapts SnackDocDetailFragment.onPrintRequested to a raw rx Action1, so it can be passed where an
 * Action1 is expected.
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Action1;

final class SnackDocDetailPrintConsumer implements Action1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailPrintConsumer(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A new Action1 per call, bound to the given fragment.
     */
    public static Action1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailPrintConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        // Each null item calls onPrintRequested once; a non-Void item fails the cast with
        // ClassCastException.
        fragment.onPrintRequested((Void) value);
    }
}
