package com.dortevel.menu.ui.business.mobile.selfhelp;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Sends each received Integer to the fragment's order filter. Any other value type fails the cast.
 */
final class FragmentPageConsumer implements ValueCallback {
    private final MpSelfOrdersFragment fragment;

    private FragmentPageConsumer(MpSelfOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(MpSelfOrdersFragment fragment) {
        return new FragmentPageConsumer(fragment);
    }

    @Override // com.dortevel.menu.mvp.view.ValueCallback
    public void accept(Object obj) {
        this.fragment.filterOrders((Integer) obj);
    }
}
