package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.basic.payment.PaymentBean;

import rx.Observable;
import rx.Subscriber;

/**
 * Pays the bill with this id using the held payment bean; resubscribing repeats the pay call,
 * since nothing is remembered here.
 */
final class PaymentAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final PaymentBean payment;
	private final long id;

	private PaymentAction(BillService owner, PaymentBean payment, long id) {
		this.owner = owner;
		this.payment = payment;
		this.id = id;
	}

	public static Observable.OnSubscribe create(BillService owner, PaymentBean payment, long id) {
		return new PaymentAction(owner, payment, id);
	}

	@Override
	public void call(Object o) {
		owner.doPayBill(payment, id, (Subscriber) o);
	}
}
