package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * The array is kept by reference, so changes made to it before subscribing reach the delete call.
 */
final class LongArrayAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final Long[] ids;

	private LongArrayAction(TakeoutRepository owner, Long[] ids) {
		this.owner = owner;
		this.ids = ids;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, Long[] ids) {
		return new LongArrayAction(owner, ids);
	}

	@Override
	public void call(Object o) {
		owner.pushDeleteDeliveryStaffs(ids, (Subscriber) o);
	}
}
