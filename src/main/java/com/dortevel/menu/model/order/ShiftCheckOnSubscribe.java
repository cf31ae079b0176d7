/*
 * Defers the shift and business-day information request. The Observable built from this callback
 * calls subscribeShiftCheckInfo on CloudBusinessServiceImpl for each subscriber, which then emits
 * one ShiftCheckInfoBean or an error.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取营业状态
 */
final class ShiftCheckOnSubscribe implements Observable.OnSubscribe<ShiftCheckInfoBean> {

    private final CloudBusinessServiceImpl service;

    private ShiftCheckOnSubscribe(final CloudBusinessServiceImpl service) {
        this.service = service;
    }

    public static Observable.OnSubscribe of(CloudBusinessServiceImpl service) {
        return new ShiftCheckOnSubscribe(service);
    }

    private static Observable.OnSubscribe create(CloudBusinessServiceImpl service) {
        return new ShiftCheckOnSubscribe(service);
    }

    @Override
    public void call(Subscriber subscriber) {
        // Each subscription sends a new request.
        this.service.subscribeShiftCheckInfo(subscriber);
    }
}
