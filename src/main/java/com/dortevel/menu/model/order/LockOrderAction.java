/*
 * Captures the arguments of OrderService.lockOrder and, on each subscription, hands them with the
 * subscriber to doLockOrder, which merges the tables through the order model and emits one
 * response.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;

import rx.Observable;
import rx.Subscriber;

final class LockOrderAction implements Observable.OnSubscribe {

    private final OrderService service;

    private final long orderId;

    private final long tableId;

    private final MergeTableInfo info;


    private LockOrderAction(OrderService service, long orderId, long tableId, MergeTableInfo info) {
        this.service = service;
        this.orderId = orderId;
        this.tableId = tableId;
        this.info = info;
    }

    public static Observable.OnSubscribe create(OrderService service, long orderId, long tableId, MergeTableInfo info) {
        return new LockOrderAction(service, orderId, tableId, info);
    }


    @Override
    public void call(Object o) {
        service.doLockOrder(orderId, tableId, info, (Subscriber) o);
    }
}
