/*
 * Exposes SnackDocDetailFragment.checkNotLocal as a raw rx Func1, holding only the fragment given
 * to of().
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailNotLocalCheckFunction implements Func1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailNotLocalCheckFunction(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Raw typing moves type checking to the Void cast in call, at run time.
     */
    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailNotLocalCheckFunction(fragment);
    }

    @Override
    public Object call(Object value) {
        // Maps each null item to the result of checkNotLocal, which the following operators then
        // receive.
        return fragment.checkNotLocal((Void) value);
    }
}
