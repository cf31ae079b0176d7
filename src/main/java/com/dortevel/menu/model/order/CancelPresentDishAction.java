/*
 * Subscription logic for cancelling a gifted dish. It holds the arguments of one cancel request,
 * and each time the Observable is subscribed it hands them with the subscriber to
 * DinnerOrderService.doCancelPresentDish, which sends the request and emits the result.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.order.CancelPresentDishSuccess;

import rx.Observable;
import rx.Subscriber;

/**
 * 执行撤销赠送菜品
 */
final class CancelPresentDishAction implements Observable.OnSubscribe<CancelPresentDishSuccess> {

    private final DinnerOrderService service;

    private final long orderId;

    private final long tableId;

    private final String reason;

    private CancelPresentDishAction(DinnerOrderService service, long orderId, long tableId, String reason) {
        this.service = service;
        this.orderId = orderId;
        this.tableId = tableId;
        this.reason = reason;
    }

    /**
     * The constructor is private, so this is the only way to build an instance, and it returns
     * only the OnSubscribe interface.
     */
    public static Observable.OnSubscribe<CancelPresentDishSuccess> create(DinnerOrderService service, long orderId, long tableId, String reason) {
        return new CancelPresentDishAction(service, orderId, tableId, reason);
    }

    @Override
    public void call(Subscriber<? super CancelPresentDishSuccess> subscriber) {
        // Arguments are forwarded in the order received, and DinnerOrderService fills the tableId
        // slot with the order item id.
        service.doCancelPresentDish(orderId, tableId, reason, subscriber);
    }
}
