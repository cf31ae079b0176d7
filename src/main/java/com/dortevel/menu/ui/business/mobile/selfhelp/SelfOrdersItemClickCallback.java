/*
 * Turns each untyped ValueCallback value into a typed onItemClick call on one fragment, which is
 * bound once through create.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each received Integer to the fragment's item click handler. Any other value type fails
 * the cast.
 */
final class SelfOrdersItemClickCallback implements ValueCallback {
    private final MpSelfOrdersFragment fragment;

    private SelfOrdersItemClickCallback(MpSelfOrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a new adapter on every call, and two adapters built for the same fragment both route
     * clicks to it.
     */
    public static ValueCallback create(MpSelfOrdersFragment fragment) {
        return new SelfOrdersItemClickCallback(fragment);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // A ClassCastException here happens before onItemClick runs, and the cast lets null
        // through.
        this.fragment.onItemClick((Integer) obj);
    }
}
