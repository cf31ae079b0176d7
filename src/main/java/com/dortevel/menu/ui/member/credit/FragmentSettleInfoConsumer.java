package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import rx.functions.Action1;

/**
 * Calls addTotalAmount for each emitted bean. The bean itself is not changed or passed on.
 */
final class FragmentSettleInfoConsumer implements Action1<CreditSettleInfoBean> {
    private final CreditSettleFragment fragment;

    private FragmentSettleInfoConsumer(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<CreditSettleInfoBean> create(CreditSettleFragment fragment) {
        return new FragmentSettleInfoConsumer(fragment);
    }

    @Override
    public void call(final CreditSettleInfoBean o) {
        fragment.addTotalAmount(o);
    }
}
