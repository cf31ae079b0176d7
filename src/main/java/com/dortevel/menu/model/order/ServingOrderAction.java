/*
 * Runs OrderService.doServingOrder for the captured id once per subscription.
 * OrderService.servingOrder builds it with a table id, which the field orderId stores.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

final class ServingOrderAction implements Observable.OnSubscribe {

    private final OrderService service;

    private final long orderId;


    private ServingOrderAction(OrderService service, long orderId) {
        this.service = service;
        this.orderId = orderId;
    }

    public static Observable.OnSubscribe create(OrderService service, long orderId) {
        return new ServingOrderAction(service, orderId);
    }


    @Override
    public void call(Object o) {
        service.doServingOrder(orderId, (Subscriber) o);
    }
}
