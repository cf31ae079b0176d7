package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Rolls back payment with startId first and endId second; swapping them changes the call, and
 * neither is validated here.
 */
final class RollBackPaymentAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final long startId;
	private final long endId;

	private RollBackPaymentAction(BillService owner, long startId, long endId) {
		this.owner = owner;
		this.startId = startId;
		this.endId = endId;
	}

	public static Observable.OnSubscribe create(BillService owner, long startId, long endId) {
		return new RollBackPaymentAction(owner, startId, endId);
	}

	@Override
	public void call(Object o) {
		owner.doRollBackPayment(startId, endId, (Subscriber) o);
	}
}
