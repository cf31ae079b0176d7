/*
 * Wraps the fragment's isPaymentSelected as an RxJava Action1 so that it can run once for each
 * settle detail bean an observable emits.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleDetailBean;

import rx.functions.Action1;

final class FragmentDetailConsumer implements Action1<CreditSettleDetailBean> {
    private final CreditSettleFragment fragment;

    private FragmentDetailConsumer(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<CreditSettleDetailBean> create(CreditSettleFragment fragment) {
        return new FragmentDetailConsumer(fragment);
    }

    @Override
    public void call(final CreditSettleDetailBean o) {
        // Any value isPaymentSelected returns is discarded, because call is void.
        fragment.isPaymentSelected(o);
    }
}
