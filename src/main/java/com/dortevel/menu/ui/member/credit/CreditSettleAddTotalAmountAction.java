/*
 * Action1 that calls addTotalAmount on the CreditSettleFragment bound by create for each
 * CreditSettleInfoBean the stream emits.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import rx.functions.Action1;

/**
 * Calls addTotalAmount for each emitted bean. The bean itself is not changed or passed on.
 */
final class CreditSettleAddTotalAmountAction implements Action1<CreditSettleInfoBean> {
    private final CreditSettleFragment fragment;

    private CreditSettleAddTotalAmountAction(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new instance tied to the given fragment, typed as Action1 so callers
     * need no reference to this class.
     */
    public static Action1<CreditSettleInfoBean> create(CreditSettleFragment fragment) {
        return new CreditSettleAddTotalAmountAction(fragment);
    }

    @Override
    public void call(final CreditSettleInfoBean o) {
        fragment.addTotalAmount(o);
    }
}
