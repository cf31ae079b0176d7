/*
 * Turns a dish transfer into a lazy Observable: each subscription calls
 * DinnerOrderService.doTransferDish with the stored order id, table id and items plus that
 * subscriber.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.order.TransferDishSuccess;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class OrderItemsSubscribe implements Observable.OnSubscribe<TransferDishSuccess> {
    private final DinnerOrderService model;
    private final long orderId;
    private final long tableId;
    private final List items;

    private OrderItemsSubscribe(DinnerOrderService model, long orderId, long tableId, List items) {
        this.model = model;
        this.orderId = orderId;
        this.tableId = tableId;
        this.items = items;
    }

    public static Observable.OnSubscribe<TransferDishSuccess> create(DinnerOrderService model, long orderId, long tableId, List items) {
        return new OrderItemsSubscribe(model, orderId, tableId, items);
    }

    @Override
    public void call(Subscriber<? super TransferDishSuccess> subscriber) {
        // The model gets the subscriber itself, so emitting results, errors and completion is up
        // to doTransferDish; each new subscription repeats the transfer.
        model.doTransferDish(orderId, tableId, items, subscriber);
    }
}
