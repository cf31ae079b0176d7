/*
 * Defers a return-order request. The captured user, table id and reason go, together with the
 * subscriber, to OrderService.doReturnOrder when an Observable built from this is subscribed.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;

import rx.Observable;
import rx.Subscriber;

/** 文本授权 */
final class OfflineReturnOrderAction
		implements Observable.OnSubscribe  {
	// Fields
	private final OrderService model;
	private final AuthUserBean user;
	private final long tableId;
	private final String reason;

	/**
	 * Private, so instances come only from create. All four fields are final and set once here.
	 */
	private OfflineReturnOrderAction(OrderService model, AuthUserBean user,
		long tableId, String reason) {
		this.model = model;
		this.user = user;
		this.tableId = tableId;
		this.reason = reason;
	}

	/**
	 * Each subscription calls doReturnOrder again with the same table id
	 * and reason.
	 */
	public static Observable.OnSubscribe create(OrderService model, AuthUserBean user,
		long tableId, String reason) {
		return new OfflineReturnOrderAction(model, user, tableId, reason);
	}

	@Override
	public void call(Object t) {
		// A non-Subscriber argument throws ClassCastException.
		model.doReturnOrder(user, tableId, reason, (Subscriber) t);
	}
}
