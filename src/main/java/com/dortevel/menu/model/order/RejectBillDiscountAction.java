/*
 * Wraps BillService.rejectBillDiscount for Observable.create. No arguments are captured besides
 * the service.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription calls rejectBillDiscount on the bill service.
 */
final class RejectBillDiscountAction implements Observable.OnSubscribe {
	private final BillService owner;

	private RejectBillDiscountAction(BillService owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(BillService owner) {
		return new RejectBillDiscountAction(owner);
	}

	@Override
	public void call(Object o) {
		// The subscriber is cast and forwarded, and signalling happens inside the service call.
		owner.rejectBillDiscount((Subscriber) o);
	}
}
