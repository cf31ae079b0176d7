package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds bill info from the merge-table info and id on the bill service, once for every
 * subscriber; both are held as given.
 */
final class MergeTableAction implements Observable.OnSubscribe {
	private final BillService owner;
	private final MergeTableInfo info;
	private final long id;

	private MergeTableAction(BillService owner, MergeTableInfo info, long id) {
		this.owner = owner;
		this.info = info;
		this.id = id;
	}

	public static Observable.OnSubscribe create(BillService owner, MergeTableInfo info, long id) {
		return new MergeTableAction(owner, info, id);
	}

	@Override
	public void call(Object o) {
		owner.buildBillInfo(info, id, (Subscriber) o);
	}
}
