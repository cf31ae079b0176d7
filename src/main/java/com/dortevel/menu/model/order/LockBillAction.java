/*
 * Captures the merge info, tableId and billId for a bill lock, and runs doLockBill only when
 * subscribed, once per subscriber.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * Locks the bill: doLockBill gets the merge info, then tableId and
 * billId in that order.
 */
final class LockBillAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final MergeTableInfo info;
	private final long tableId;
	private final long billId;

	private LockBillAction(BillService owner, MergeTableInfo info,
			long tableId, long billId) {
		this.owner = owner;
		this.info = info;
		this.tableId = tableId;
		this.billId = billId;
	}

	public static Observable.OnSubscribe create(BillService owner, MergeTableInfo info,
			long tableId, long billId) {
		return new LockBillAction(owner, info, tableId, billId);
	}

	@Override
	public void call(Object o) {
		// info is held by reference, so changes made to it after create reach doLockBill.
		owner.doLockBill(info, tableId, billId, (Subscriber) o);
	}
}
