/*
 * Adapts an RxJava Action1 to the fragment's onSearchChanged, so each emitted text item reaches
 * one fixed fragment.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

/**
 * Forwards each received search text to the fragment. The value must be a CharSequence.
 */
final class SelfOrdersSearchChangeAction implements rx.functions.Action1 {
    private final MpSelfOrdersFragment fragment;

    private SelfOrdersSearchChangeAction(MpSelfOrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call makes a separate action bound to the given fragment.
     */
    public static rx.functions.Action1 create(MpSelfOrdersFragment fragment) {
        return new SelfOrdersSearchChangeAction(fragment);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Any CharSequence subtype passes the cast, String included, and null passes too.
        this.fragment.onSearchChanged((CharSequence) obj);
    }
}
