package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Despite the class name, each subscription calls rejectRoundOff on the bill service.
 */
final class LoadAction implements Observable.OnSubscribe {
	private final BillService owner;

	private LoadAction(BillService owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(BillService owner) {
		return new LoadAction(owner);
	}

	@Override
	public void call(Object o) {
		owner.rejectRoundOff((Subscriber) o);
	}
}
