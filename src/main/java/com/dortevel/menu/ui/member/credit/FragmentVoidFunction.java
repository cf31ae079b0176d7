/*
 * Adapts CheckedSettleListener.handleVoid into an RxJava Func1 that maps a Void emission to a list
 * of settle detail beans supplied by the listener.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleDetailBean;

import java.util.List;

import rx.functions.Func1;

final class FragmentVoidFunction implements Func1<Void, List<CreditSettleDetailBean>> {

    private final CreditSettleFragment.CheckedSettleListener listener;

    private FragmentVoidFunction(CreditSettleFragment.CheckedSettleListener listener) {
        this.listener = listener;
    }

    public static Func1<Void, List<CreditSettleDetailBean>> create(CreditSettleFragment.CheckedSettleListener listener) {
        return new FragmentVoidFunction(listener);
    }

    @Override
    public List<CreditSettleDetailBean> call(final Void unused) {
        // The argument carries no data and is always null, since Void has no instances. The
        // listener alone decides which list comes back.
        return listener.handleVoid(unused);
    }
}
