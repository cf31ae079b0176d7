/*
 * Defers a payment rollback. create captures the bill and payment ids, and every subscription
 * calls BillService.doRollBackPayment with them and the subscriber.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Rolls back payment with billId first and paymentId second; swapping them changes the call, and
 * neither is validated here.
 */
final class RollBackPaymentAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final long billId;
	private final long paymentId;

	private RollBackPaymentAction(BillService owner, long billId, long paymentId) {
		this.owner = owner;
		this.billId = billId;
		this.paymentId = paymentId;
	}

	public static Observable.OnSubscribe create(BillService owner, long billId, long paymentId) {
		return new RollBackPaymentAction(owner, billId, paymentId);
	}

	@Override
	public void call(Object o) {
		// Resubscribing sends the rollback again, because nothing here records that it already
		// ran.
		owner.doRollBackPayment(billId, paymentId, (Subscriber) o);
	}
}
