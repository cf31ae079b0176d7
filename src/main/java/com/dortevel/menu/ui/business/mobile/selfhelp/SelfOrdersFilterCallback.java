/*
 * Bridges the generic ValueCallback interface to the fragment's filterOrders method, with the
 * target fragment fixed when the callback is created.
 */
package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Sends each received Integer to the fragment's order filter. Any other value type fails the cast.
 */
final class SelfOrdersFilterCallback implements ValueCallback {
    /**
     * Final, so one callback always filters the same fragment.
     */
    private final MpSelfOrdersFragment fragment;

    private SelfOrdersFilterCallback(MpSelfOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(MpSelfOrdersFragment fragment) {
        return new SelfOrdersFilterCallback(fragment);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        // The cast runs before filterOrders, so a wrong type throws without reaching the fragment,
        // while null passes the cast.
        this.fragment.filterOrders((Integer) obj);
    }
}
