/*
 * Adapts the staff edit activity's present-config visibility update to
 * CompoundButton.OnCheckedChangeListener, holding only the activity, so every checked change
 * triggers that update.
 */
package com.dortevel.menu.ui.data.staff;

import android.widget.CompoundButton;

/**
 * Listener for handling checked state changes.
 */
final class StaffEditPresentConfigCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final StaffInfoEditActivity activity;

    /**
     * Package-private; each instance is bound to one activity for its lifetime.
     */
    StaffEditPresentConfigCheckedListener(StaffInfoEditActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the button and its new checked state to updatePresentConfigVisibility on the
        // edit activity.
        activity.updatePresentConfigVisibility(buttonView, isChecked);
    }
}
