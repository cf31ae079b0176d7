/*
 * Adapts TakeoutOrderFragment to an RxJava Action1, so one of its methods can act as an Observable
 * callback. The constructor is private, so the fragment is captured through create.
 */
package com.dortevel.menu.ui.business.takeout;

import java.util.List;

import rx.functions.Action1;

/**
 * Hands the emitted list to updateDisplayedOrders. A non-List argument throws ClassCastException.
 */
final class TakeoutOrderListAction implements Action1 {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderListAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderListAction(fragment);
    }

    @Override
    public void call(Object arg) {
        // This raw cast checks only that the argument is a List, not what its elements are.
        fragment.updateDisplayedOrders((List)arg);
    }
}
