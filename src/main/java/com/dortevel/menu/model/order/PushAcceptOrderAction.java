/*
 * Defers TakeoutRepository.pushAcceptOrder until subscription, passing it the captured order id
 * and the subscriber.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Pushes accept-order for this id on every subscription; a primitive id is never null.
 */
final class PushAcceptOrderAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final long id;

	private PushAcceptOrderAction(TakeoutRepository owner, long id) {
		this.owner = owner;
		this.id = id;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, long id) {
		return new PushAcceptOrderAction(owner, id);
	}

	@Override
	public void call(Object o) {
		// A non-Subscriber argument throws ClassCastException before the repository is called.
		owner.pushAcceptOrder(id, (Subscriber) o);
	}
}
