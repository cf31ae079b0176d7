/*
 * Exposes SnackDocDetailFragment.showReturnReasonDialog as a raw rx Action1, with the fragment as
 * its only state.
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Action1;

final class SnackDocDetailReturnReasonConsumer implements Action1 {
    /**
     * Final; never reassigned after construction.
     */
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailReturnReasonConsumer(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call yields a new instance; the constructor is private.
     */
    public static Action1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailReturnReasonConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        // Each null item calls showReturnReasonDialog; repeated emissions call it again, as
        // nothing here drops duplicates.
        fragment.showReturnReasonDialog((Void) value);
    }
}
