/*
 * Captures everything doPresentDish needs, namely the authorising user, order and table ids, a
 * discount and a remark, and runs it when an Observable built from this is subscribed.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;

import rx.Observable;
import rx.Subscriber;

/** 浮点授权(折扣) */
final class OfflinePresentDishAction
		implements Observable.OnSubscribe {

	// Fields
	private final OrderService model;
	/**
	 * The user object is held by reference, so changes made to it before subscription reach
	 * doPresentDish.
	 */
	private final AuthUserBean user;
	private final long orderId;
	private final long tableId;
	/**
	 * Passed through as a float; this class neither checks nor scales it.
	 */
	private final float discount;
	private final String remark;

	private OfflinePresentDishAction(OrderService model, AuthUserBean user,
		long orderId, long tableId, float discount, String remark) {
		this.model = model;
		this.user = user;
		this.orderId = orderId;
		this.tableId = tableId;
		this.discount = discount;
		this.remark = remark;
	}

	/**
	 * Nothing runs here. Each subscription to an Observable built from this calls doPresentDish again
	 * with the same captured values.
	 */
	public static Observable.OnSubscribe create(OrderService model, AuthUserBean user,
		long orderId, long tableId, float discount, String remark) {
		return new OfflinePresentDishAction(model, user, orderId, tableId, discount, remark);
	}

	@Override
	public void call(Object s) {
		// Raw cast: an argument that is not a Subscriber throws ClassCastException.
		model.doPresentDish(user, orderId, tableId, discount, remark, (Subscriber) s);
	}
}
