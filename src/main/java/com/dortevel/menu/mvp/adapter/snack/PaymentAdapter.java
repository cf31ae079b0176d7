/*
 * Lists payments added one at a time, each row showing the method name and amount along with a
 * delete action. A delete removes the row, refreshes the list and then passes the removed payment
 * to the listener set through setListener, so that listener must be set before any delete.
 */
package com.dortevel.menu.mvp.adapter.snack;

import android.view.View;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.bill.SnackPaymentItemView;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends PresenterAdapter<SnackPaymentItemView> {

    private List<PaymentBean> payments = new ArrayList<>();

    private ValueCallback<PaymentBean> listener;

    @Override
    public Object getItem(int position) {
        return getPaymentAt(position);
    }

    public void setListener(ValueCallback<PaymentBean> listener) {
        this.listener = listener;
    }

    public void addPayment(PaymentBean payment) {
        payments.add(payment);
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(int position) {
        PaymentBean payment = getPaymentAt(position);
        presenter.setPayment(payment.payment_method_name, payment.amount);

        // The callback captures this row's position and payment. It is rebuilt on every bind, so
        // positions stay current after a removal refreshes the list.
        presenter.setDeleteListener(PaymentRemoveCallback.create(this, position, payment));
    }

    final void removePayment(int position, PaymentBean payment, View anchor) {
        // Removal uses the position captured when the row was bound.
        payments.remove(position);
        notifyDataSetChanged();
        listener.accept(payment);
    }

    public List<PaymentBean> getPayments() {
        // Returns the live list, not a copy.
        return payments;
    }

    @Override
    protected Class<SnackPaymentItemView> getPresenterClass() {
        return SnackPaymentItemView.class;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    public PaymentBean getPaymentAt(int index) {
        return payments.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }
}
