/*
 * Adapts the fragment's delivery-time filtering to an Rx Action1 over Integer emissions, holding
 * only the fragment.
 */
package com.dortevel.menu.ui.business.takeout;

import rx.functions.Action1;

/**
 * Passes the emitted Integer to filterByDeliveryTime. Other types fail the cast.
 */
final class TakeoutOrderDeliveryTimeFilterAction implements Action1 {

    private final TakeoutOrderFragment fragment;

    private TakeoutOrderDeliveryTimeFilterAction(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(TakeoutOrderFragment fragment) {
        return new TakeoutOrderDeliveryTimeFilterAction(fragment);
    }

    @Override
    public void call(Object arg) {
        // A null emission casts fine and is passed on as a null Integer.
        fragment.filterByDeliveryTime((Integer) arg);
    }
}
