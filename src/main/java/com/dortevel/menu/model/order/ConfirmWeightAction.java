/*
 * Defers weight confirmation until subscription: each subscriber triggers
 * OrderService.doConfirmWeight with the captured id and item, so subscribing twice runs it twice.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;

import rx.Observable;
import rx.Subscriber;

final class ConfirmWeightAction implements Observable.OnSubscribe {

    private final OrderService service;

    /**
     * Holds the tableId that OrderService.confirmWeight passes in, despite the field name.
     */
    private final long orderId;

    private final OrderItemBean item;

    private ConfirmWeightAction(OrderService service, long orderId, OrderItemBean item) {
        this.service = service;
        this.orderId = orderId;
        this.item = item;
    }

    public static Observable.OnSubscribe create(OrderService service, long orderId, OrderItemBean item) {
        return new ConfirmWeightAction(service, orderId, item);
    }


    @Override
    public void call(Object o) {
        service.doConfirmWeight(orderId, item, (Subscriber) o);
    }
}
