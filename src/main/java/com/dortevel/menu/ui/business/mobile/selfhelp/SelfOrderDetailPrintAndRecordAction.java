/*
 * Supplies the OnSubscribe body for an rx Observable: on each subscription,
 * MpSelfOrderDetailActivity.printAndRecord gets the stored order bean and the subscriber.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;

import rx.Observable;

/**
 * Keeps the order bean from creation. Each call passes that bean to print-and-record, along with
 * the call's argument cast to rx.Subscriber.
 */
final class SelfOrderDetailPrintAndRecordAction implements Observable.OnSubscribe {
    private final MpSelfOrderDetailActivity activity;
    /**
     * Final; every subscription reuses this one bean.
     */
    private final MpSelfOrderBean bean;

    private SelfOrderDetailPrintAndRecordAction(MpSelfOrderDetailActivity activity, MpSelfOrderBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static Observable.OnSubscribe create(MpSelfOrderDetailActivity activity, MpSelfOrderBean bean) {
        return new SelfOrderDetailPrintAndRecordAction(activity, bean);
    }

    @Override // rx.Observable.OnSubscribe
    public void call(Object obj) {
        // Emitting and completing are left to printAndRecord through the subscriber; this class
        // emits nothing itself.
        this.activity.printAndRecord(this.bean, (rx.Subscriber) obj);
    }
}
