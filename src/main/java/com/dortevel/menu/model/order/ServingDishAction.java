/*
 * Deferred call for OrderService.servingDish. Each subscription invokes doServingDish, which asks
 * the order model to cancel the package dish and then emits either one response or an error.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;

import rx.Observable;
import rx.Subscriber;

final class ServingDishAction implements Observable.OnSubscribe {

    private final OrderService service;

    /**
     * Holds the tableId passed by servingDish.
     */
    private final long orderId;

    private final OrderItemBean item;

    /**
     * Null when servingDish was given no package dish.
     */
    private final OrderPkgDish dish;


    private ServingDishAction(OrderService service, long orderId, OrderItemBean item, OrderPkgDish dish) {
        this.service = service;
        this.orderId = orderId;
        this.item = item;
        this.dish = dish;
    }

    public static Observable.OnSubscribe create(OrderService service, long orderId, OrderItemBean item, OrderPkgDish dish) {
        return new ServingDishAction(service, orderId, item, dish);
    }


    @Override
    public void call(Object o) {
        service.doServingDish(orderId, item, dish, (Subscriber) o);
    }
}
