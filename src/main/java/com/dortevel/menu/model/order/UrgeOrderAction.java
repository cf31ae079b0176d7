/*
 * Runs OrderService.doUrgeOrder once per subscription with the captured id, which urgeOrder fills
 * with a table id. A false result from the order model becomes a ResponseError.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

final class UrgeOrderAction implements Observable.OnSubscribe {

    private final OrderService service;

    private final long orderId;


    private UrgeOrderAction(OrderService service, long orderId) {
        this.service = service;
        this.orderId = orderId;
    }

    public static Observable.OnSubscribe create(OrderService service, long orderId) {
        return new UrgeOrderAction(service, orderId);
    }


    @Override
    public void call(Object o) {
        service.doUrgeOrder(orderId, (Subscriber) o);
    }
}
