/*
 * Defers the reject-discount-dishes call on BillService until an Observable built with it is
 * subscribed. The service is the only captured state.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs rejectDiscountDishes on the bill service, passing it the subscriber.
 */
final class RejectDiscountDishesAction implements Observable.OnSubscribe {
	private final BillService owner;

	private RejectDiscountDishesAction(BillService owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(BillService owner) {
		return new RejectDiscountDishesAction(owner);
	}

	@Override
	public void call(Object o) {
		// Results and errors reach the subscriber only through rejectDiscountDishes.
		owner.rejectDiscountDishes((Subscriber) o);
	}
}
