/*
 * Exposes SnackDocDetailFragment.returnBillAfterCheck as a raw rx Action1 bound to one fragment.
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Action1;

/**
 * Keeps no state but the fragment, so reusing one instance across subscriptions always reaches
 * that same fragment.
 */
final class SnackDocDetailReturnBillConsumer implements Action1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailReturnBillConsumer(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private; this is the only factory.
     */
    public static Action1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailReturnBillConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        // Each null item triggers returnBillAfterCheck; an item of another type throws
        // ClassCastException at the cast.
        fragment.returnBillAfterCheck((Void) value);
    }
}
