/*
 * Exposes SnackDocDetailFragment.checkBillPermission as a raw rx Func1 bound to one fragment,
 * which is set once through of().
 */
package com.dortevel.menu.ui.business.function.doc;

import rx.functions.Func1;

final class SnackDocDetailBillPermissionFunction implements Func1 {
    private final SnackDocDetailFragment fragment;

    private SnackDocDetailBillPermissionFunction(SnackDocDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The raw Func1 return type leaves input and output types unchecked at compile time.
     */
    public static Func1 of(SnackDocDetailFragment fragment) {
        return new SnackDocDetailBillPermissionFunction(fragment);
    }

    @Override
    public Object call(Object value) {
        // The cast to Void means upstream must emit null; checkBillPermission's result becomes the
        // next emitted value.
        return fragment.checkBillPermission((Void) value);
    }
}
