package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Despite the class name, each subscription calls rejectDiscountBill on the bill service.
 */
final class CacheAction implements Observable.OnSubscribe {
	private final BillService owner;

	private CacheAction(BillService owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(BillService owner) {
		return new CacheAction(owner);
	}

	@Override
	public void call(Object o) {
		owner.rejectDiscountBill((Subscriber) o);
	}
}
