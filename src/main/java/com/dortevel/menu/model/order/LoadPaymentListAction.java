/*
 * Defers BillService.loadPaymentList for one id until an Observable built from this is subscribed.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the payment list for this id on each subscription; the long id cannot be null.
 */
final class LoadPaymentListAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final long id;

	private LoadPaymentListAction(BillService owner, long id) {
		this.owner = owner;
		this.id = id;
	}

	public static Observable.OnSubscribe create(BillService owner, long id) {
		return new LoadPaymentListAction(owner, id);
	}

	@Override
	public void call(Object o) {
		// The id is fixed when create is called, so all subscribers load the same list.
		owner.loadPaymentList(id, (Subscriber) o);
	}
}
