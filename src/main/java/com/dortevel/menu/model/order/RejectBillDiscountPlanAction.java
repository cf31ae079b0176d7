/*
 * Adapts BillService.rejectBillDiscountPlan to an OnSubscribe that captures only the service, so
 * the call happens at subscription time.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription calls rejectBillDiscountPlan on the bill service.
 */
final class RejectBillDiscountPlanAction implements Observable.OnSubscribe {
	private final BillService owner;

	private RejectBillDiscountPlanAction(BillService owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(BillService owner) {
		return new RejectBillDiscountPlanAction(owner);
	}

	@Override
	public void call(Object o) {
		// A non-Subscriber argument throws ClassCastException here.
		owner.rejectBillDiscountPlan((Subscriber) o);
	}
}
