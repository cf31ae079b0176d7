/*
 * Binds one delete icon to the TimePeriodView row it belongs to. A click calls
 * BusinessTimePeriodView.onDeleteClick with that row, and the owner removes the row from both its
 * list and its container.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

import com.dortevel.menu.support.widget.TimePeriodView;

final class DeletePeriodClickListener implements View.OnClickListener {

    private final BusinessTimePeriodView owner;
    private final TimePeriodView period;

    private DeletePeriodClickListener(BusinessTimePeriodView owner, TimePeriodView view) {
        this.owner = owner;
        this.period = view;
    }

    public static View.OnClickListener create(BusinessTimePeriodView owner, TimePeriodView view) {
        return new DeletePeriodClickListener(owner, view);
    }

    @Override
    public void onClick(View view) {
        owner.onDeleteClick(period, view);
    }
}
