/*
 * Ties one payment row's delete action to PaymentAdapter.removePayment, carrying the row position
 * and the payment fixed when the row was bound.
 */
package com.dortevel.menu.mvp.adapter.snack;

import android.view.View;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class PaymentRemoveCallback implements ValueCallback {

    public static ValueCallback create(PaymentAdapter owner, int position, PaymentBean bean) {
        return new PaymentRemoveCallback(owner, position, bean);
    }

    private final PaymentAdapter owner;

    private final int position;

    private final PaymentBean bean;

    private PaymentRemoveCallback(PaymentAdapter owner, int position, PaymentBean bean) {
        this.owner = owner;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void accept(Object value) {
        // The incoming value must be a View; it is passed on as the anchor argument.
        owner.removePayment(position, bean, (View) value);
    }
}
