/*
 * Wraps the add-delivery-staff push as an OnSubscribe, so no request is made until an Observable
 * built from it is subscribed.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes name and mobile, in that order, to the repository's add-delivery-staff push on every
 * subscription.
 */
final class PushAddDeliveryStaffAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final String name;
	private final String mobile;

	private PushAddDeliveryStaffAction(TakeoutRepository owner, String name, String mobile) {
		this.owner = owner;
		this.name = name;
		this.mobile = mobile;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, String name, String mobile) {
		return new PushAddDeliveryStaffAction(owner, name, mobile);
	}

	@Override
	public void call(Object o) {
		// Neither string is checked here. Null or empty values reach the repository as they are.
		owner.pushAddDeliveryStaff(name, mobile, (Subscriber) o);
	}
}
