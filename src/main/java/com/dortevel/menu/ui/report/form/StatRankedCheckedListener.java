/*
 * Relays checkbox changes to a DishSalesStatRankedFragment together with a view fixed when the
 * listener is made. The static factory of pairs the fragment with that view, and each
 * onCheckedChanged calls the fragment's updatePrintButtons with the stored view, the toggled
 * button and its new checked state.
 */
package com.dortevel.menu.ui.report.form;

import android.view.View;
import android.widget.CompoundButton;

final class StatRankedCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final DishSalesStatRankedFragment fragment;
    /**
     * Captured once, so every toggle is reported against this same view.
     */
    private final View                        view;

    private StatRankedCheckedListener(DishSalesStatRankedFragment dishSalesStatRankedFragment, View view) {
        this.fragment = dishSalesStatRankedFragment;
        this.view = view;
    }

    public static CompoundButton.OnCheckedChangeListener of(DishSalesStatRankedFragment dishSalesStatRankedFragment,
                                                            View view) {
        return new StatRankedCheckedListener(dishSalesStatRankedFragment, view);
    }

    private static CompoundButton.OnCheckedChangeListener create(DishSalesStatRankedFragment dishSalesStatRankedFragment,
                                                                 View view) {
        return new StatRankedCheckedListener(dishSalesStatRankedFragment, view);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.fragment.updatePrintButtons(this.view, compoundButton, z);
    }
}
