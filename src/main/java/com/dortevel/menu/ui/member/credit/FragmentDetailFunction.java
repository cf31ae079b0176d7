package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleDetailBean;

import rx.functions.Func1;

/**
 * Map step. Downstream receives whatever addSelectedAmount returns, which need not be the same
 * object as the input.
 */
final class FragmentDetailFunction implements Func1<CreditSettleDetailBean, CreditSettleDetailBean> {
    private final CreditSettleFragment fragment;

    private FragmentDetailFunction(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<CreditSettleDetailBean, CreditSettleDetailBean> create(CreditSettleFragment fragment) {
        return new FragmentDetailFunction(fragment);
    }

    @Override
    public CreditSettleDetailBean call(final CreditSettleDetailBean o) {
        return fragment.addSelectedAmount(o);
    }
}
