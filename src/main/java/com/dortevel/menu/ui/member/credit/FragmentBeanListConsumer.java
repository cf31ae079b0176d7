/*
 * Adapts a CheckedSettleListener to an RxJava Action1 so that a loaded list of settle detail beans
 * can be handed on together with the settle info bean fixed at creation. create builds the action,
 * and call forwards whatever list it receives.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import java.util.List;

import rx.functions.Action1;

final class FragmentBeanListConsumer implements Action1<List<CreditSettleDetailBean>> {

    private final CreditSettleFragment.CheckedSettleListener listener;

    private final CreditSettleInfoBean bean;

    private FragmentBeanListConsumer(CreditSettleFragment.CheckedSettleListener listener, CreditSettleInfoBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    public static Action1<List<CreditSettleDetailBean>> create(CreditSettleFragment.CheckedSettleListener listener, CreditSettleInfoBean bean) {
        return new FragmentBeanListConsumer(listener, bean);
    }

    @Override
    public void call(final List<CreditSettleDetailBean> settleDetailBeans) {
        // Every list this instance receives is paired with the same bean. The list is passed on as
        // received, without any check or copy.
        listener.onBeanListLoaded(bean, settleDetailBeans);
    }
}
