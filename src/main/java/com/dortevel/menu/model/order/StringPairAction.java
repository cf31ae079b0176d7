package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes first and second, in that order, to the repository's add-delivery-staff push on every
 * subscription.
 */
final class StringPairAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final String first;
	private final String second;

	private StringPairAction(TakeoutRepository owner, String first, String second) {
		this.owner = owner;
		this.first = first;
		this.second = second;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, String first, String second) {
		return new StringPairAction(owner, first, second);
	}

	@Override
	public void call(Object o) {
		owner.pushAddDeliveryStaff(first, second, (Subscriber) o);
	}
}
