/*
 * Defers OrderService.cancelPresentDish for one order and table until an Observable built from
 * this is subscribed, passing the subscriber through.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/** Id取消赠菜 */
final class OfflineCancelPresentDishAction
		implements Observable.OnSubscribe {

	// Fields
	private final OrderService model;
	/**
	 * orderId and tableId are fixed at create time and go to cancelPresentDish in that order.
	 */
	private final long orderId;
	private final long tableId;

	private OfflineCancelPresentDishAction(OrderService model, long orderId, long tableId) {
		this.model = model;
		this.orderId = orderId;
		this.tableId = tableId;
	}

	/**
	 * Each subscription repeats cancelPresentDish for the same order and table.
	 */
	public static Observable.OnSubscribe create(OrderService model, long orderId, long tableId) {
		return new OfflineCancelPresentDishAction(model, orderId, tableId);
	}

	@Override
	public void call(Object s) {
		// Raw cast: anything but a Subscriber throws ClassCastException.
		model.cancelPresentDish(orderId, tableId, (Subscriber) s);
	}
}
