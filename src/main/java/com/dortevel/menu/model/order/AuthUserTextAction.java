package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;

import rx.Observable;
import rx.Subscriber;

/** 文本授权 */
final class AuthUserTextAction
		implements Observable.OnSubscribe  {
	// Fields
	private final OrderService model;
	private final AuthUserBean user;
	private final long orderId;
	private final String remark;

	private AuthUserTextAction(OrderService model, AuthUserBean user,
		long orderId, String remark) {
		this.model = model;
		this.user = user;
		this.orderId = orderId;
		this.remark = remark;
	}

	/**
	 * No table id is captured. Each subscription calls doReturnOrder again with the same order id
	 * and remark.
	 */
	public static Observable.OnSubscribe create(OrderService model, AuthUserBean user,
		long orderId, String remark) {
		return new AuthUserTextAction(model, user, orderId, remark);
	}

	@Override
	public void call(Object t) {
		// A non-Subscriber argument throws ClassCastException.
		model.doReturnOrder(user, orderId, remark, (Subscriber) t);
	}
}
