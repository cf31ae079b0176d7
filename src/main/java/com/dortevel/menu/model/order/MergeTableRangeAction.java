package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * Despite the class name, this locks the bill: doLockBill gets the merge info, then startId and
 * endId in that order.
 */
final class MergeTableRangeAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final MergeTableInfo info;
	private final long startId;
	private final long endId;

	private MergeTableRangeAction(BillService owner, MergeTableInfo info,
			long startId, long endId) {
		this.owner = owner;
		this.info = info;
		this.startId = startId;
		this.endId = endId;
	}

	public static Observable.OnSubscribe create(BillService owner, MergeTableInfo info,
			long startId, long endId) {
		return new MergeTableRangeAction(owner, info, startId, endId);
	}

	@Override
	public void call(Object o) {
		owner.doLockBill(info, startId, endId, (Subscriber) o);
	}
}
