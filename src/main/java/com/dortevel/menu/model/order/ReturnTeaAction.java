/*
 * Stores a table id and item list for OrderService.returnTea and calls doReturnTea with them each
 * time the Observable is subscribed.
 */
package com.dortevel.menu.model.order;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class ReturnTeaAction implements Observable.OnSubscribe {

    private final OrderService service;

    /**
     * Receives the tableId from returnTea. The item list is passed on raw, without an element
     * type.
     */
    private final long orderId;

    private final List items;


    private ReturnTeaAction(OrderService service, long orderId, List items) {
        this.service = service;
        this.orderId = orderId;
        this.items = items;
    }

    public static Observable.OnSubscribe create(OrderService service, long orderId, List items) {
        return new ReturnTeaAction(service, orderId, items);
    }


    @Override
    public void call(Object o) {
        service.doReturnTea(orderId, items, (Subscriber) o);
    }
}
