/*
 * Lets a stream of title strings drive SnackDocDetailFragment.setActivityTitle from inside an rx
 * Func1 step.
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailTitleFunction implements Func1 {
    /**
     * Final; set once in the constructor.
     */
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailTitleFunction(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A new instance per call, tied to the given fragment.
     */
    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailTitleFunction(fragment);
    }

    @Override
    public Object call(Object value) {
        // Items must be String or null. setActivityTitle returns nothing, so this map step emits
        // null.
        fragment.setActivityTitle((String) value);
        return null;
    }
}
