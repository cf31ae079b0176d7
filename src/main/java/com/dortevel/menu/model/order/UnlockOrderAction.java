/*
 * Defers OrderService.doUnlockOrder until subscription. It carries only the merge info and a table
 * id; unlockOrder's orderId argument is not captured.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;

import rx.Observable;
import rx.Subscriber;

final class UnlockOrderAction implements Observable.OnSubscribe {

    private final OrderService service;

    private final MergeTableInfo info;

    /**
     * Holds the tableId from unlockOrder. A non-null info makes doUnlockOrder unlock every table
     * merged with it.
     */
    private final long orderId;


    private UnlockOrderAction(OrderService service, MergeTableInfo info, long orderId) {
        this.service = service;
        this.info = info;
        this.orderId = orderId;
    }

    public static Observable.OnSubscribe create(OrderService service, MergeTableInfo info, long orderId) {
        return new UnlockOrderAction(service, info, orderId);
    }


    @Override
    public void call(Object o) {
        service.doUnlockOrder(info, orderId, (Subscriber) o);
    }
}
