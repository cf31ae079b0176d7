/*
 * Appends each settle info bean it is called with to a list owned by the caller. Used as an RxJava
 * action, it fills that list in emission order.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import java.util.List;

import rx.functions.Action1;

final class SettleInfoCollector implements Action1<CreditSettleInfoBean> {
    /**
     * This is a raw List shared with the caller. Element types are unchecked, and there is no
     * synchronization.
     */
    private final List list;

    private SettleInfoCollector(List list) {
        this.list = list;
    }

    public static Action1<CreditSettleInfoBean> create(List list) {
        return new SettleInfoCollector(list);
    }

    @Override
    public void call(final CreditSettleInfoBean o) {
        list.add(o);
    }
}
