/*
 * Adapts TakeoutRepository.fetchTakeoutOrders to Observable.OnSubscribe, so the fetch waits until
 * subscription.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription starts a new takeout order fetch on the repository.
 */
final class FetchTakeoutOrdersAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;

	private FetchTakeoutOrdersAction(TakeoutRepository owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner) {
		return new FetchTakeoutOrdersAction(owner);
	}

	@Override
	public void call(Object o) {
		// Holds no result, so two subscribers mean two fetches.
		owner.fetchTakeoutOrders((Subscriber) o);
	}
}
