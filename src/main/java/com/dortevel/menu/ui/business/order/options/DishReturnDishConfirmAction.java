/*
 * Adapts an RxJava Action1 to the return-dish fragment's confirmReturnDish, with the fragment
 * fixed at creation.
 */
package com.dortevel.menu.ui.business.order.options;

import rx.functions.Action1;

/**
 * Subscriber step calling confirmReturnDish; incoming items must be Void (null), other types throw
 * ClassCastException.
 */
final class DishReturnDishConfirmAction implements Action1 {
    private final DishReturnFragment fragment;

    private DishReturnDishConfirmAction(DishReturnFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the raw Action1 type, so the item type is checked only at the cast.
     */
    public static Action1 create(DishReturnFragment fragment) {
        return new DishReturnDishConfirmAction(fragment);
    }

    @Override
    public void call(Object obj) {
        // A stream that emits null for each event confirms once per event.
        this.fragment.confirmReturnDish((Void) obj);
    }
}
