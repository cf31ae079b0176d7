/*
 * Routes a PaymentBean from a ValueCallback to SnackBillActivity.rollbackPayment, one call per
 * accept, with the activity fixed at creation.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Hands a PaymentBean to the activity's rollbackPayment; any other value type throws
 * ClassCastException.
 */
final class SnackBillRollbackPaymentCallback implements ValueCallback {

    private final SnackBillActivity activity;

    private SnackBillRollbackPaymentCallback(SnackBillActivity activity) {
        this.activity = activity;
    }

    /**
     * Only way to build one.
     */
    public static ValueCallback create(SnackBillActivity activity) {
        return new SnackBillRollbackPaymentCallback(activity);
    }

    /**
     * A null value passes the cast and reaches rollbackPayment as null.
     */
    @Override public void accept(Object value) {
        activity.rollbackPayment((PaymentBean) value);
    }
}
