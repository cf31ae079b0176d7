/*
 * Defers an update of one delivery staff record to TakeoutRepository.pushUpdateDeliveryStaff,
 * passing the subscriber so results arrive through it.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;

import rx.Observable;
import rx.Subscriber;

/**
 * Sends the held staff bean to the repository's update push each time it is subscribed; the bean
 * is kept by reference.
 */
final class PushUpdateDeliveryStaffAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final TakeoutDeliveryStaffBean staff;

	private PushUpdateDeliveryStaffAction(TakeoutRepository owner, TakeoutDeliveryStaffBean staff) {
		this.owner = owner;
		this.staff = staff;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, TakeoutDeliveryStaffBean staff) {
		return new PushUpdateDeliveryStaffAction(owner, staff);
	}

	@Override
	public void call(Object o) {
		// The bean is shared, so edits made to it after create but before subscription are what
		// get sent.
		owner.pushUpdateDeliveryStaff(staff, (Subscriber) o);
	}
}
