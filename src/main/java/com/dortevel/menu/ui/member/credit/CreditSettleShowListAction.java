/*
 * Final Action1 in a settle-info list stream. Each emitted List of CreditSettleInfoBean is passed
 * to showSettleInfoList on the fragment captured by create.
 */
package com.dortevel.menu.ui.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted list to showSettleInfoList. This runs on whichever thread the stream
 * delivers the list on.
 */
final class CreditSettleShowListAction implements Action1<List<CreditSettleInfoBean>> {
    private final CreditSettleFragment fragment;

    private CreditSettleShowListAction(CreditSettleFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<List<CreditSettleInfoBean>> create(CreditSettleFragment fragment) {
        return new CreditSettleShowListAction(fragment);
    }

    @Override
    public void call(final List<CreditSettleInfoBean> o) {
        // The list is passed by reference; an empty or null list reaches showSettleInfoList
        // unchanged.
        fragment.showSettleInfoList(o);
    }
}
