/*
 * Defers a dish transfer between two ids. OrderService.transferDish builds it, and each
 * subscription calls doTransferDish, which hands the items to the order model and asserts a
 * non-null result before emitting it.
 */
package com.dortevel.menu.model.order;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class TransferDishAction implements Observable.OnSubscribe {

    private final OrderService service;

    private final long sourceId;

    private final long targetId;

    /**
     * A raw list; transferDish supplies TransferDishRequest.TransferItem elements.
     */
    private final List transferItems;


    private TransferDishAction(OrderService service, long sourceId, long targetId,
                                   List transferItems) {
        this.service = service;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.transferItems = transferItems;
    }

    public static Observable.OnSubscribe create(OrderService service, long sourceId,
                                        long targetId, List transferItems) {
        return new TransferDishAction(service, sourceId, targetId, transferItems);
    }


    @Override
    public void call(Object o) {
        service.doTransferDish(sourceId, targetId, transferItems, (Subscriber) o);
    }
}
