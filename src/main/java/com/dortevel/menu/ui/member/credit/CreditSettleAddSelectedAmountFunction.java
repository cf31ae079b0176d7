/*
 * Side-effecting map step for a stream of CreditSettleDetailBean. Each item is added to the
 * fragment's selected amount through addSelectedAmount and then emitted unchanged, so later
 * operators still see every detail.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleDetailBean;

import rx.functions.Func1;

/**
 * Map step. Adds the detail's amount through addSelectedAmount and passes the same detail on.
 */
final class CreditSettleAddSelectedAmountFunction implements Func1<CreditSettleDetailBean, CreditSettleDetailBean> {
    private final CreditSettleFragment fragment;

    private CreditSettleAddSelectedAmountFunction(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<CreditSettleDetailBean, CreditSettleDetailBean> create(CreditSettleFragment fragment) {
        return new CreditSettleAddSelectedAmountFunction(fragment);
    }

    @Override
    public CreditSettleDetailBean call(final CreditSettleDetailBean o) {
        // The amount is added before the return, so the fragment's total already includes this
        // detail when downstream receives it.
        fragment.addSelectedAmount(o);
        return o;
    }
}
