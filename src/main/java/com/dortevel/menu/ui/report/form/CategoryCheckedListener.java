/*
 * Forwards checkbox toggles to a DishSalesCategoryFragment. The static factory of wraps the
 * fragment in a listener, and each onCheckedChanged call hands the toggled button and its new
 * checked state straight to the fragment's onDetailToggled, so the listener keeps no state of its
 * own.
 */
package com.dortevel.menu.ui.report.form;

import android.widget.CompoundButton;

final class CategoryCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final DishSalesCategoryFragment fragment;

    private CategoryCheckedListener(DishSalesCategoryFragment dishSalesCategoryFragment) {
        this.fragment = dishSalesCategoryFragment;
    }

    public static CompoundButton.OnCheckedChangeListener of(DishSalesCategoryFragment dishSalesCategoryFragment) {
        return new CategoryCheckedListener(dishSalesCategoryFragment);
    }

    private static CompoundButton.OnCheckedChangeListener create(DishSalesCategoryFragment dishSalesCategoryFragment) {
        return new CategoryCheckedListener(dishSalesCategoryFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The fragment decides what a toggle means; this method only relays it.
        this.fragment.onDetailToggled(compoundButton, z);
    }
}
