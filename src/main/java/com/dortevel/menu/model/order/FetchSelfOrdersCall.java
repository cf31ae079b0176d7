/*
 * Defers an order poll until subscription. Each subscriber makes MobileRepository.fetchSelfOrders
 * send one request from the cache's cutoff, and then receives the whole cached order list.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class FetchSelfOrdersCall implements Observable.OnSubscribe<List<MpSelfOrderBean>> {

    private final MobileRepository model;

    private FetchSelfOrdersCall(MobileRepository model) {
        this.model = model;
    }

    public static Observable.OnSubscribe<List<MpSelfOrderBean>> create(MobileRepository model
    ) {
        return new FetchSelfOrdersCall(model);
    }

    @Override
    public void call(Subscriber subscriber) {
        model.fetchSelfOrders(subscriber);
    }
}
