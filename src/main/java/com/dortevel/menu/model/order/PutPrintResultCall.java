/*
 * Defers a print-result report until subscription. Each subscriber to the Observable built from
 * create calls MobileRepository.doPutPrintResult with the succeeded and failed order lists
 * captured here. The lists are held by reference, so their contents at subscription time are what
 * gets sent.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.mobile.selfhelp.PutPrintResultSuccess;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class PutPrintResultCall implements Observable.OnSubscribe<PutPrintResultSuccess> {

    private final MobileRepository model;
    private final List succeedOrders;
    private final List failedOrders;

    private PutPrintResultCall(MobileRepository model, List succeedOrders, List failedOrders) {
        this.model = model;
        this.succeedOrders = succeedOrders;
        this.failedOrders = failedOrders;
    }

    public static Observable.OnSubscribe<PutPrintResultSuccess> create(MobileRepository model,
                                                                       List succeedOrders,
                                                                       List failedOrders) {
        return new PutPrintResultCall(model, succeedOrders, failedOrders);
    }

    @Override
    public void call(Subscriber subscriber) {
        // Each subscription sends one report, even when both lists are empty.
        model.doPutPrintResult(this.succeedOrders, this.failedOrders, subscriber);
    }
}
