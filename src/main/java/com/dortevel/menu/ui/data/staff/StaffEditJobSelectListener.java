/*
 * Adapts the staff edit activity's job-selection handler to SpinnerTextView.ItemSelectedListener,
 * passing the adapter and selected position through unchanged.
 */
package com.dortevel.menu.ui.data.staff;

import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

/**
 * Listener for handling spinner items selected.
 */

final class StaffEditJobSelectListener implements SpinnerTextView.ItemSelectedListener {

    private final StaffInfoEditActivity activity;

    /**
     * Package-private; holds only the activity, so the listener keeps no selection of its own.
     */
    StaffEditJobSelectListener(StaffInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SpinnerAdapter adapter, int position) {
        // Same interface as StaffEditPresentConfigSelectListener, but job selections are routed to
        // onJobSelected instead.
        activity.onJobSelected(adapter, position);
    }
}
