/*
 * Carries a chosen discount plan back to the activity. accept casts the value to DiscountPlanBean
 * and calls applyDiscountPlan along with the plan view captured at creation, so the activity gets
 * both the plan and its view.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.bill.SnackDiscountPlanView;

final class DiscountPlanCallback implements ValueCallback {

    private final SnackBillActivity activity;
    private final SnackDiscountPlanView view;

    private DiscountPlanCallback(SnackBillActivity activity, SnackDiscountPlanView view) {
        this.activity = activity;
        this.view = view;
    }

    public static ValueCallback create(SnackBillActivity activity, SnackDiscountPlanView view) {
        return new DiscountPlanCallback(activity, view);
    }

    @Override public void accept(Object value) {
        // A value of another type throws ClassCastException, while null passes the cast.
        activity.applyDiscountPlan(view, (DiscountPlanBean) value);
    }
}
