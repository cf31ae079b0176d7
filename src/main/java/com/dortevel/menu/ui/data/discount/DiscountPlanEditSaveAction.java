/*
 * Adapts the discount-plan edit activity's save handler to a raw Rx Action1; because Action1 is
 * used raw, emissions of any type are accepted at the call site, and the Void cast in call is the
 * only type check.
 */
package com.dortevel.menu.ui.data.discount;

import rx.functions.Action1;

/**
 * 将事件转交给 DiscountPlanEditActivity 处理
 */
final class DiscountPlanEditSaveAction implements Action1 {
    /**
     * Every call is forwarded to this activity's onSaveClicked.
     */
    private final DiscountPlanEditActivity activity;

    private DiscountPlanEditSaveAction(DiscountPlanEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Private and reached only through of; each call returns a new action.
     */
    private static Action1 create(DiscountPlanEditActivity activity) {
        return new DiscountPlanEditSaveAction(activity);
    }

    /**
     * The only way to build an instance, since the constructor and create are private.
     */
    public static Action1 of(DiscountPlanEditActivity activity) {
        return create(activity);
    }

    @Override
    public void call(java.lang.Object o) {
        // The event is cast to Void, so only null or Void values pass; anything else throws
        // ClassCastException.
        activity.onSaveClicked((java.lang.Void) o);
    }
}
