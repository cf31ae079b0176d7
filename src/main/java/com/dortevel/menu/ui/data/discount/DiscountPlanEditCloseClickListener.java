/*
 * Adapts the discount-plan edit activity's close handler to a View.OnClickListener. The listener
 * holds nothing but the activity, so attaching it keeps that activity reachable for as long as the
 * view keeps the listener.
 */
package com.dortevel.menu.ui.data.discount;

/**
 * 将点击事件转交给 DiscountPlanEditActivity 处理
 */
final class DiscountPlanEditCloseClickListener implements android.view.View.OnClickListener {
    /**
     * Every click is forwarded to this activity's onCloseClicked.
     */
    private final DiscountPlanEditActivity activity;

    private DiscountPlanEditCloseClickListener(DiscountPlanEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Kept private and reached only through of; each call builds a new listener, and none are
     * shared.
     */
    private static android.view.View.OnClickListener create(DiscountPlanEditActivity activity) {
        return new DiscountPlanEditCloseClickListener(activity);
    }

    /**
     * The only way to build an instance, since the constructor and create are private.
     */
    public static android.view.View.OnClickListener of(DiscountPlanEditActivity activity) {
        return create(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // The clicked view is passed on unchanged.
        activity.onCloseClicked(view);
    }
}
