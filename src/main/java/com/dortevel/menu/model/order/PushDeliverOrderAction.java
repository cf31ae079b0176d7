package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * startId goes first and endId second to the deliver-order push; swapping them changes the call,
 * and neither is checked here.
 */
final class PushDeliverOrderAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final long startId;
	private final long endId;

	private PushDeliverOrderAction(TakeoutRepository owner, long startId, long endId) {
		this.owner = owner;
		this.startId = startId;
		this.endId = endId;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, long startId, long endId) {
		return new PushDeliverOrderAction(owner, startId, endId);
	}

	@Override
	public void call(Object o) {
		owner.pushDeliverOrder(startId, endId, (Subscriber) o);
	}
}
