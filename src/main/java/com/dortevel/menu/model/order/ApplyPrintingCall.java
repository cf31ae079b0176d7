/*
 * Defers an apply-printing request until subscription. Each subscriber to the Observable built
 * from create triggers MobileRepository.doApplyPrinting with the order list captured at
 * construction, and that method emits to the subscriber.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.mobile.selfhelp.ApplyPrintingSuccess;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class ApplyPrintingCall implements Observable.OnSubscribe<ApplyPrintingSuccess> {

    private final MobileRepository model;
    private final List list;

    private ApplyPrintingCall(MobileRepository model, List list) {
        this.model = model;
        this.list = list;
    }

    public static Observable.OnSubscribe<ApplyPrintingSuccess> create(MobileRepository model,
                                                                      List list) {
        return new ApplyPrintingCall(model, list);
    }

    @Override
    public void call(Subscriber subscriber) {
        // An empty list makes the subscriber complete with no value and sends no request.
        model.doApplyPrinting(this.list, subscriber);
    }
}
