/*
 * Func1 that turns search text into a result stream. Each emitted CharSequence is handed to
 * filterByKeyword on the captured fragment, and that Observable is returned as it is.
 */
package com.dortevel.menu.ui.member.credit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps each emitted search text to the Observable returned by filterByKeyword, which emits exactly
 * one list.
 */
final class CreditSettleKeywordFilterFunction implements Func1<CharSequence, Observable> {
    private final CreditSettleFragment fragment;

    private CreditSettleKeywordFilterFunction(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<CharSequence, Observable> create(CreditSettleFragment fragment) {
        return new CreditSettleKeywordFilterFunction(fragment);
    }

    @Override
    public Observable call(final CharSequence o) {
        // Nothing is trimmed or checked here, so empty or null text reaches filterByKeyword
        // unchanged.
        return fragment.filterByKeyword(o);
    }
}
