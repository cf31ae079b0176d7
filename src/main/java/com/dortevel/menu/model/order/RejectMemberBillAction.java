/*
 * Wraps BillService.rejectMemberBill as an OnSubscribe holding only the service, so the request
 * runs at subscription.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs rejectMemberBill on the bill service, passing it the subscriber.
 */
final class RejectMemberBillAction implements Observable.OnSubscribe {
	private final BillService owner;

	private RejectMemberBillAction(BillService owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(BillService owner) {
		return new RejectMemberBillAction(owner);
	}

	@Override
	public void call(Object o) {
		// The cast subscriber is the only channel for the outcome, and nothing is emitted here.
		owner.rejectMemberBill((Subscriber) o);
	}
}
