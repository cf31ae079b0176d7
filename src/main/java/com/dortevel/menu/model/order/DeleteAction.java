package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs rejectDiscountPlan on the bill service, passing it the subscriber.
 */
final class DeleteAction implements Observable.OnSubscribe {
	private final BillService owner;

	private DeleteAction(BillService owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(BillService owner) {
		return new DeleteAction(owner);
	}

	@Override
	public void call(Object o) {
		owner.rejectDiscountPlan((Subscriber) o);
	}
}
