/*
 * Adapts the staff edit activity's continue handler to a typed Rx Action1<Void>; the activity is
 * its only state.
 */
package com.dortevel.menu.ui.data.staff;

import rx.functions.Action1;

/**
 * {@link StaffInfoEditActivity#onContinueClick(Void)}
 */

final class StaffEditContinueClickAction implements Action1<Void> {

    private final StaffInfoEditActivity activity;

    /**
     * Package-private, so only classes in this package can build it.
     */
    StaffEditContinueClickAction(StaffInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void aVoid) {
        // Forwards each Rx emission to onContinueClick; the Void value carries no data.
        activity.onContinueClick(aVoid);
    }
}
