/*
 * Adapts a dish-set change reply into a call on DinnerOrderService, so an Rx stream can hand each
 * ChangeDishsetResponse to applyDishsetChange with the dinner id and order item captured when the
 * action was built.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.dinner.ChangeDishsetResponse;

import rx.functions.Action1;

/**
 * 套餐变更
 */
final class DishsetChangeAction implements Action1<ChangeDishsetResponse> {
    private final DinnerOrderService model;
    private final long dinnerId;
    private final OrderItemBean orderItem;

    /**
     * Private, so instances come only from create, which exposes just the Action1 type.
     */
    private DishsetChangeAction(DinnerOrderService model, long dinnerId, OrderItemBean orderItem) {
        this.model = model;
        this.dinnerId = dinnerId;
        this.orderItem = orderItem;
    }

    public static Action1<ChangeDishsetResponse> create(DinnerOrderService model, long dinnerId, OrderItemBean orderItem) {
        return new DishsetChangeAction(model, dinnerId, orderItem);
    }

    @Override
    public void call(ChangeDishsetResponse response) {
        model.applyDishsetChange(dinnerId, orderItem, response);
    }
}
