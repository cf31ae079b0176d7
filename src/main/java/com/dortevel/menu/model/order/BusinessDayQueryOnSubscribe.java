/*
 * Adapts the business-day status query to RxJava: when the Observable built from this callback is
 * subscribed, call() hands the subscriber to CloudBusinessServiceImpl, which sends the request and
 * feeds the subscriber the response or error.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.function.BusinessDayQueryResponse;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取营业状态
 */
final class BusinessDayQueryOnSubscribe implements Observable.OnSubscribe<BusinessDayQueryResponse> {

    private final CloudBusinessServiceImpl service;

    private BusinessDayQueryOnSubscribe(final CloudBusinessServiceImpl service) {
        this.service = service;
    }

    public static Observable.OnSubscribe of(CloudBusinessServiceImpl service) {
        return new BusinessDayQueryOnSubscribe(service);
    }

    private static Observable.OnSubscribe create(CloudBusinessServiceImpl service) {
        return new BusinessDayQueryOnSubscribe(service);
    }

    @Override
    public void call(Subscriber subscriber) {
        // Runs once per subscriber, so each subscription issues its own request.
        this.service.subscribeBusinessDayQuery(subscriber);
    }
}
