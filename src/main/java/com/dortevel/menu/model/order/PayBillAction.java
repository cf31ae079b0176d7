/*
 * Adapts BillService.doPayBill to Observable.create, so the payment is sent only on subscription
 * and the outcome reaches the subscriber through that service call.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.basic.payment.PaymentBean;

import rx.Observable;
import rx.Subscriber;

/**
 * Pays the bill with this billId using the held payment bean; resubscribing repeats the pay call,
 * since nothing is remembered here.
 */
final class PayBillAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final PaymentBean payment;
	private final long billId;

	private PayBillAction(BillService owner, PaymentBean payment, long billId) {
		this.owner = owner;
		this.payment = payment;
		this.billId = billId;
	}

	public static Observable.OnSubscribe create(BillService owner, PaymentBean payment, long billId) {
		return new PayBillAction(owner, payment, billId);
	}

	@Override
	public void call(Object o) {
		// The raw subscriber is cast and passed on. Results and errors are signalled by doPayBill,
		// not here.
		owner.doPayBill(payment, billId, (Subscriber) o);
	}
}
