/*
 * Adapts the fragment's refresh handler to an Rx Action1 so each void emission triggers a refresh;
 * the fragment is its only state.
 */
package com.dortevel.menu.ui.business.takeout;

import rx.functions.Action1;

/**
 * Triggers onRefresh. The argument is cast to Void, so anything but null throws.
 */
final class TakeoutOrderRefreshClickAction implements Action1 {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderRefreshClickAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new action per call.
     */
    public static Action1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderRefreshClickAction(fragment);
    }

    @Override
    public void call(Object arg) {
        fragment.onRefresh((Void) arg);
    }
}
