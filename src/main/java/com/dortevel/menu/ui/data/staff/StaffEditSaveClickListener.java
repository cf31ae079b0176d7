/*
 * Adapts the staff edit activity's save method to a View.OnClickListener; the activity is its only
 * state.
 */
package com.dortevel.menu.ui.data.staff;

import android.view.View;

/**
 * Listener for handling button click.
 */
final class StaffEditSaveClickListener implements View.OnClickListener {
    private final StaffInfoEditActivity activity;

    /**
     * Package-private, bound to one activity.
     */
    StaffEditSaveClickListener(StaffInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every click, whatever the view, is passed to save together with that view.
        activity.save(view);
    }
}
