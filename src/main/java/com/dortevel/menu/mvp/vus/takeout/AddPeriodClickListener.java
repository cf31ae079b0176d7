/*
 * Forwards clicks on the add-period button to BusinessTimePeriodView.onAddClick, which appends a
 * new time-period row and then refreshes the add and delete controls.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

final class AddPeriodClickListener implements View.OnClickListener {

    private final BusinessTimePeriodView owner;

    private AddPeriodClickListener(BusinessTimePeriodView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BusinessTimePeriodView owner) {
        return new AddPeriodClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.onAddClick(view);
    }
}
