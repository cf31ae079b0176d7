/*
 * Subscription logic for gifting a dish. It captures the arguments of one present request, and on
 * each subscription it forwards them with the subscriber to DinnerOrderService.doPresentDish,
 * which sends the request and decides what to emit. Values are passed on by position, so the
 * service's orderItemId and garnish arrive here as tableId and remark.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.order.PresentDishSuccess;

import rx.Observable;
import rx.Subscriber;

/**
 * 赠送操作
 */
final class PresentDishAction implements Observable.OnSubscribe<PresentDishSuccess> {

    private final DinnerOrderService service;

    private final long orderId;

    private final long tableId;

    private final String reason;

    private final float amount;

    private final String remark;

    private final AuthUserBean authUser;

    private PresentDishAction(DinnerOrderService service, long orderId, long tableId, String reason, float amount, String remark, AuthUserBean authUser) {
        this.service = service;
        this.orderId = orderId;
        this.tableId = tableId;
        this.reason = reason;
        this.amount = amount;
        this.remark = remark;
        this.authUser = authUser;
    }

    /**
     * The constructor is private, so instances come only from here, typed as the OnSubscribe
     * interface that Observable.create expects.
     */
    public static Observable.OnSubscribe<PresentDishSuccess> create(DinnerOrderService service, long orderId, long tableId, String reason, float amount, String remark, AuthUserBean authUser) {
        return new PresentDishAction(service, orderId, tableId, reason, amount, remark, authUser);
    }

    @Override
    public void call(Subscriber<? super PresentDishSuccess> subscriber) {
        // Nothing is sent before subscription. Subscribing twice makes doPresentDish build and
        // execute two separate requests.
        service.doPresentDish(orderId, tableId, reason, amount, remark, authUser, subscriber);
    }
}
