package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;

import rx.c_2;

/**
 * Keeps the order bean from creation. Each call passes that bean to print-and-record, along with
 * the call's argument cast to rx.i.
 */
final class OrderBeanSubscriber implements c_2.a {
    private final MpSelfOrderDetailActivity activity;
    private final MpSelfOrderBean bean;

    private OrderBeanSubscriber(MpSelfOrderDetailActivity activity, MpSelfOrderBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static c_2.a create(MpSelfOrderDetailActivity activity, MpSelfOrderBean bean) {
        return new OrderBeanSubscriber(activity, bean);
    }

    @Override // rx.c_2.a
    public void call(Object obj) {
        this.activity.printAndRecord(this.bean, (rx.i) obj);
    }
}
