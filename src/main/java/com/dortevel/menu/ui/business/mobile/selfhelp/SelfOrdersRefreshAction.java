/*
 * Adapts an RxJava Action1 to the fragment's onRefresh, so a stream of signals can drive
 * refreshing one fixed fragment.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

/**
 * Triggers the fragment's refresh. The value is cast to Void, so only null passes the cast.
 */
final class SelfOrdersRefreshAction implements rx.functions.Action1 {
    private final MpSelfOrdersFragment fragment;

    private SelfOrdersRefreshAction(MpSelfOrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the raw Action1 type, so callers get no compile-time check on the item type.
     */
    public static rx.functions.Action1 create(MpSelfOrdersFragment fragment) {
        return new SelfOrdersRefreshAction(fragment);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Emitted items carry no data, and a stream that emits null for each event gives one
        // refresh per event.
        this.fragment.onRefresh((Void) obj);
    }
}
