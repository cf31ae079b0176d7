/*
 * Built only through create, it keeps one EditPhoneLayout and a staff list. Each item click calls
 * onStaffSelected with that list first, followed by the adapter view, clicked view, position and
 * id as received.
 */
package com.dortevel.menu.support.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Item-click listener that passes the captured list and all adapter-view arguments unchanged to
 * EditPhoneLayout.onStaffSelected.
 */
final class StaffSelectedListener implements AdapterView.OnItemClickListener {
    private final EditPhoneLayout layout;
    private final List staffList;

    private StaffSelectedListener(EditPhoneLayout layout, List staffList) {
        this.layout = layout;
        this.staffList = staffList;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        layout.onStaffSelected(staffList, adapterView, view, i, l);
    }

    public static AdapterView.OnItemClickListener create(EditPhoneLayout layout, List staffList) {
        return new StaffSelectedListener(layout, staffList);
    }
}
