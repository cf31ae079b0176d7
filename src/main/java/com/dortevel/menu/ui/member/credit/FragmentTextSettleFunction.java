/*
 * Turns the fragment's matchesKeyword check into an RxJava Func1 predicate. A CharSequence keyword
 * is bound at creation, so an observable of settle info beans can be filtered by it.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import rx.functions.Func1;

final class FragmentTextSettleFunction implements Func1<CreditSettleInfoBean, Boolean> {
    private final CreditSettleFragment fragment;
    private final CharSequence text;

    private FragmentTextSettleFunction(CreditSettleFragment fragment, CharSequence text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static Func1<CreditSettleInfoBean, Boolean> create(CreditSettleFragment fragment, CharSequence text) {
        return new FragmentTextSettleFunction(fragment, text);
    }

    @Override
    public Boolean call(final CreditSettleInfoBean o) {
        // The CharSequence reference is stored as given, with no conversion to String before it is
        // passed to matchesKeyword.
        return fragment.matchesKeyword(text, o);
    }
}
