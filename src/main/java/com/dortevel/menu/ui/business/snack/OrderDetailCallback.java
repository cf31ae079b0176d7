/*
 * Rx Action1 that hands each emitted value, cast to SnackOrderDetailBean, to setOrderDetail on the
 * SnackOrderFragment fixed at creation; any other type throws ClassCastException.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;

import rx.functions.Action1;

final class OrderDetailCallback implements Action1 {
    private final SnackOrderFragment fragment;

    private OrderDetailCallback(SnackOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(SnackOrderFragment fragment) {
        return new OrderDetailCallback(fragment);
    }

    @Override
    public void call(Object object) {
        fragment.setOrderDetail((SnackOrderDetailBean) object);
    }
}
