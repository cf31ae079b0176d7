/*
 * Adapts the discount-plan edit activity's scope handler to a RadioGroup.OnCheckedChangeListener,
 * holding only the activity so one listener can serve the group it is set on.
 */
package com.dortevel.menu.ui.data.discount;

/**
 * 将选中变化事件转交给 DiscountPlanEditActivity 处理
 */
final class DiscountPlanEditScopeCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    /**
     * Every checked change is forwarded to this activity's onScopeChanged.
     */
    private final DiscountPlanEditActivity activity;

    /**
     * Stores the activity; nothing else is kept between events.
     */
    private DiscountPlanEditScopeCheckedListener(DiscountPlanEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Private and reached only through of; each call returns a new listener.
     */
    private static android.widget.RadioGroup.OnCheckedChangeListener create(DiscountPlanEditActivity activity) {
        return new DiscountPlanEditScopeCheckedListener(activity);
    }

    /**
     * The only way to build an instance, since the constructor and create are private.
     */
    public static android.widget.RadioGroup.OnCheckedChangeListener of(DiscountPlanEditActivity activity) {
        return create(activity);
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup radioGroup, int i) {
        // The group and the newly checked id are passed on unchanged.
        activity.onScopeChanged(radioGroup, i);
    }
}
