package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import java.util.List;

import rx.functions.Func1;

/**
 * Maps each emitted search text to the list returned by filterByKeyword. Each text emission
 * produces exactly one list.
 */
final class FragmentTextFunction implements Func1<CharSequence, List<CreditSettleInfoBean>> {
    private final CreditSettleFragment fragment;

    private FragmentTextFunction(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<CharSequence, List<CreditSettleInfoBean>> create(CreditSettleFragment fragment) {
        return new FragmentTextFunction(fragment);
    }

    @Override
    public List<CreditSettleInfoBean> call(final CharSequence o) {
        return fragment.filterByKeyword(o);
    }
}
