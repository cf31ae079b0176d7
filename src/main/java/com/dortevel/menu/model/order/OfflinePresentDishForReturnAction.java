/*
 * Defers a present-dish request as an RxJava OnSubscribe. create captures the service, user, order
 * id, table id, discount and remark, and call forwards them with the subscriber to
 * OrderService.doPresentDish, in that order.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;

import rx.Observable;
import rx.Subscriber;

/** 金额授权(赠菜) */
final class OfflinePresentDishForReturnAction
		implements Observable.OnSubscribe {

	// Fields
	private final OrderService model;
	private final AuthUserBean user;
	private final long orderId;
	/**
	 * orderId and tableId are both long, so swapping them in create still compiles. The order in
	 * create must match the order used in call.
	 */
	private final long tableId;
	private final float discount;
	private final String remark;

	/**
	 * Private, so instances come only from create. All fields are final, so one instance always
	 * sends the same arguments.
	 */
	private OfflinePresentDishForReturnAction(OrderService model, AuthUserBean user,
								long orderId, long tableId, float discount, String remark) {
		this.model = model;
		this.user = user;
		this.orderId = orderId;
		this.tableId = tableId;
		this.discount = discount;
		this.remark = remark;
	}

	/**
	 * Nothing runs here. Each subscription calls doPresentDish again with the captured values.
	 */
	public static Observable.OnSubscribe create(OrderService model, AuthUserBean user,
										long orderId, long tableId, float discount, String remark) {
		return new OfflinePresentDishForReturnAction(model, user, orderId, tableId, discount, remark);
	}

	@Override
	public void call(Object s) {
		// The discount value goes to doPresentDish unchanged. A non-Subscriber argument throws
		// ClassCastException.
		model.doPresentDish(user, orderId, tableId, discount, remark, (Subscriber) s);
	}
}
