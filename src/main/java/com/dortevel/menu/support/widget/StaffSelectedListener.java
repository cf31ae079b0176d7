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
    private final List items;

    private StaffSelectedListener(EditPhoneLayout layout, List items) {
        this.layout = layout;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        layout.onStaffSelected(items, adapterView, view, i, l);
    }

    public static AdapterView.OnItemClickListener create(EditPhoneLayout layout, List items) {
        return new StaffSelectedListener(layout, items);
    }
}
