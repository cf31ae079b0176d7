/*
 * Defers deletion of a set of delivery staff ids to TakeoutRepository.pushDeleteDeliveryStaffs,
 * called once per subscription with the subscriber.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * The array is kept by reference, so changes made to it before subscribing reach the delete call.
 */
final class PushDeleteDeliveryStaffsAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final Long[] staffIds;

	private PushDeleteDeliveryStaffsAction(TakeoutRepository owner, Long[] staffIds) {
		this.owner = owner;
		this.staffIds = staffIds;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, Long[] staffIds) {
		return new PushDeleteDeliveryStaffsAction(owner, staffIds);
	}

	@Override
	public void call(Object o) {
		// A null or empty array is passed on unchecked, and the repository decides what happens
		// with it.
		owner.pushDeleteDeliveryStaffs(staffIds, (Subscriber) o);
	}
}
