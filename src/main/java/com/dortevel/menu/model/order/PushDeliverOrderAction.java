/*
 * Adapts the repository's deliver-order push to Observable.create. create captures the order id
 * and deliveryman id, and each subscription sends them with the subscriber.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * orderId goes first and deliverymanId second to the deliver-order push; swapping them changes the
 * call, and neither is checked here.
 */
final class PushDeliverOrderAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final long orderId;
	private final long deliverymanId;

	/**
	 * Private, so the factory create is the only way to build an instance.
	 */
	private PushDeliverOrderAction(TakeoutRepository owner, long orderId, long deliverymanId) {
		this.owner = owner;
		this.orderId = orderId;
		this.deliverymanId = deliverymanId;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, long orderId, long deliverymanId) {
		return new PushDeliverOrderAction(owner, orderId, deliverymanId);
	}

	@Override
	public void call(Object o) {
		owner.pushDeliverOrder(orderId, deliverymanId, (Subscriber) o);
	}
}
