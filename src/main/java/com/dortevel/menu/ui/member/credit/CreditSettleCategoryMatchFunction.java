/*
 * Predicate for filtering CreditSettleInfoBean items by member. Each call returns
 * CreditSettleFragment.matchesCategory for the memberId captured at creation and the item.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import rx.functions.Func1;

/**
 * Filter that uses the static matchesCategory, so it holds no fragment reference. A null memberId
 * is passed through as is.
 */
final class CreditSettleCategoryMatchFunction implements Func1<CreditSettleInfoBean, Boolean> {
    /**
     * Fixed at creation, so filtering by a different member needs a new instance from create.
     */
    private final Long memberId;

    private CreditSettleCategoryMatchFunction(Long memberId) {
        this.memberId = memberId;
    }

    public static Func1<CreditSettleInfoBean, Boolean> create(Long memberId) {
        return new CreditSettleCategoryMatchFunction(memberId);
    }

    @Override
    public Boolean call(final CreditSettleInfoBean o) {
        return CreditSettleFragment.matchesCategory(memberId, o);
    }
}
