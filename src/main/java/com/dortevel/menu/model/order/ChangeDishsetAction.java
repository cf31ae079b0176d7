/*
 * Defers a dish-set change. OrderService.changeDishset wraps an instance in Observable.create, and
 * each subscription runs OrderService.doChangeDishset with the stored order id and item.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;

import rx.Observable;
import rx.Subscriber;

final class ChangeDishsetAction implements Observable.OnSubscribe {

    private final OrderService service;

    private final long orderId;

    private final OrderItemBean item;


    private ChangeDishsetAction(OrderService service, long orderId, OrderItemBean item) {
        this.service = service;
        this.orderId = orderId;
        this.item = item;
    }

    public static Observable.OnSubscribe create(OrderService service, long orderId, OrderItemBean item) {
        return new ChangeDishsetAction(service, orderId, item);
    }


    @Override
    public void call(Object o) {
        // The raw subscriber is cast to Subscriber, and doChangeDishset emits one timestamped
        // response to it and then completes.
        service.doChangeDishset(orderId, item, (Subscriber) o);
    }
}
