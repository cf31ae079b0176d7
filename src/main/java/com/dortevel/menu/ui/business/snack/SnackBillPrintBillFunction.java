/*
 * Serves as an Rx Func1 step that delegates each element to SnackBillActivity.printBill and
 * returns its result unchanged as the mapped value.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;

import rx.functions.Func1;

/**
 * Rx mapping step: turns a SnackLocalDocBean into whatever printBill returns, which is what
 * downstream receives.
 */
final class SnackBillPrintBillFunction implements Func1 {

    private final SnackBillActivity activity;

    private SnackBillPrintBillFunction(SnackBillActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(SnackBillActivity activity) {
        return new SnackBillPrintBillFunction(activity);
    }

    /**
     * The input must be a SnackLocalDocBean; anything else throws ClassCastException from call.
     */
    @Override public Object call(Object value) {
        return activity.printBill((SnackLocalDocBean) value);
    }
}
