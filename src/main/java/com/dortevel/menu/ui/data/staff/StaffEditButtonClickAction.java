/*
 * Adapts the staff edit activity's button handler to a typed Rx Action1<Void>, pairing every
 * emission with the one view bound at construction.
 */
package com.dortevel.menu.ui.data.staff;

import android.view.View;

import rx.functions.Action1;

/**
 * {@link StaffInfoEditActivity#onButtonClick(View, Void)}
 */

final class StaffEditButtonClickAction implements Action1<Void> {

    private final StaffInfoEditActivity activity;
    /**
     * Fixed per action, so each view needs its own instance.
     */
    private final View view;


    /**
     * Binds one view at construction so each Rx emission is passed along with that view.
     */
    StaffEditButtonClickAction(StaffInfoEditActivity activity,
                         View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void call(Void aVoid) {
        activity.onButtonClick(view, aVoid);
    }
}
