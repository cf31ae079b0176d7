/*
 * Exposes SnackDocDetailFragment.checkItemSelected as a raw rx Func1; it follows the same
 * one-fragment pattern as the returnable and not-local checks.
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailSelectionCheckFunction implements Func1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailSelectionCheckFunction(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new function per call; none are shared.
     */
    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailSelectionCheckFunction(fragment);
    }

    @Override
    public Object call(Object value) {
        // Upstream items must be null; checkItemSelected's return value is passed downstream as
        // the mapped item.
        return fragment.checkItemSelected((Void) value);
    }
}
