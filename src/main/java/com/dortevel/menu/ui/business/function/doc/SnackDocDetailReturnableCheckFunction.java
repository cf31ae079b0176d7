/*
 * Exposes SnackDocDetailFragment.checkItemReturnable as a raw rx Func1, bound to the fragment
 * passed to of().
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailReturnableCheckFunction implements Func1 {
    /**
     * Final; set only by the constructor.
     */
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailReturnableCheckFunction(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Raw Func1 typing defers all type checks to the Void cast inside call.
     */
    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailReturnableCheckFunction(fragment);
    }

    @Override
    public Object call(Object value) {
        // Upstream must emit null; whatever checkItemReturnable returns becomes the next value in
        // the chain.
        return fragment.checkItemReturnable((Void) value);
    }
}
