/*
 * Rx Action1 that passes each emitted value, cast to a raw List, to onPendingListLoaded on the
 * SnackOrderFragment given at creation.
 */
package com.dortevel.menu.ui.business.snack;

import java.util.List;

import rx.functions.Action1;

final class OrderListCallback implements Action1 {
    private final SnackOrderFragment fragment;

    private OrderListCallback(SnackOrderFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(SnackOrderFragment fragment) {
        return new OrderListCallback(fragment);
    }

    @Override
    public void call(Object object) {
        fragment.onPendingListLoaded((List) object);
    }
}
