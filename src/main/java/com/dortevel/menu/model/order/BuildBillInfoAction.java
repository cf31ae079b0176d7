/*
 * Defers buildBillInfo on BillService until an Observable built from this is subscribed, and
 * passes that subscriber straight through.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds bill info from the merge-table info and tableId on the bill service, once for every
 * subscriber; both are held as given.
 */
final class BuildBillInfoAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final MergeTableInfo info;
	private final long tableId;

	private BuildBillInfoAction(BillService owner, MergeTableInfo info, long tableId) {
		this.owner = owner;
		this.info = info;
		this.tableId = tableId;
	}

	public static Observable.OnSubscribe create(BillService owner, MergeTableInfo info, long tableId) {
		return new BuildBillInfoAction(owner, info, tableId);
	}

	@Override
	public void call(Object o) {
		// Raw cast: a non-Subscriber argument throws ClassCastException. info is the same object
		// for every subscriber, so changes made to it between subscriptions are seen.
		owner.buildBillInfo(info, tableId, (Subscriber) o);
	}
}
