/*
 * Wraps DishReturnFragment.validateReason as an RxJava Func1, casting each input to Void and
 * returning the fragment's result unchanged.
 */
package com.dortevel.menu.ui.business.order.options;

import rx.functions.Func1;

final class DishReturnRefreshFunc implements Func1 {
    private final DishReturnFragment fragment;

    private DishReturnRefreshFunc(DishReturnFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(DishReturnFragment fragment) {
        return new DishReturnRefreshFunc(fragment);
    }

    @Override
    public Object call(Object obj) {
        return this.fragment.validateReason((Void) obj);
    }
}
