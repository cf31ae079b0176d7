/*
 * Turns the fragment's matchesKeyword check into an RxJava Func1 predicate. The String keyword is
 * bound at creation, so an observable of settle info beans can be filtered by it.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import rx.functions.Func1;

final class FragmentStringSettleFunction implements Func1<CreditSettleInfoBean, Boolean> {
    private final CreditSettleFragment fragment;
    private final String text;

    private FragmentStringSettleFunction(CreditSettleFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static Func1<CreditSettleInfoBean, Boolean> create(CreditSettleFragment fragment, String text) {
        return new FragmentStringSettleFunction(fragment, text);
    }

    @Override
    public Boolean call(final CreditSettleInfoBean o) {
        // The keyword is captured once. Searching for different text needs a new instance from
        // create.
        return fragment.matchesKeyword(text, o);
    }
}
