/*
 * Adapts the staff edit activity's present-config selection handler to
 * SpinnerTextView.ItemSelectedListener, passing the adapter and selected position through
 * unchanged.
 */
package com.dortevel.menu.ui.data.staff;

import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

/**
 * Listener for handling spinner selection changes.
 */

final class StaffEditPresentConfigSelectListener implements SpinnerTextView.ItemSelectedListener {

    private final StaffInfoEditActivity activity;

    /**
     * Package-private; holds only the activity, so the listener keeps no selection of its own.
     */
    StaffEditPresentConfigSelectListener(StaffInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SpinnerAdapter adapter, int position) {
        // Same interface as StaffEditJobSelectListener, but present-config selections are routed to
        // onPresentConfigSelected instead.
        activity.onPresentConfigSelected(adapter, position);
    }
}
