/*
 * Built only through create, it keeps one EditPhoneLayout together with the SpinnerAdapter and
 * staff list given at that time. Every click calls showStaffPopup with those two and the clicked
 * view, so later clicks reuse the same list object.
 */
package com.dortevel.menu.support.widget;

import android.view.View;

import com.dortevel.menu.support.view.text.SpinnerAdapter;

import java.util.List;

/**
 * Click listener that passes the clicked view, plus the adapter and item list captured at
 * creation, to EditPhoneLayout.showStaffPopup.
 */
final class ShowStaffPopupListener implements View.OnClickListener {
    private final EditPhoneLayout layout;
    private final SpinnerAdapter adapter;
    private final List staffList;

    private ShowStaffPopupListener(EditPhoneLayout layout, SpinnerAdapter adapter, List staffList) {
        this.layout = layout;
        this.adapter = adapter;
        this.staffList = staffList;
    }

    @Override
    public void onClick(View view) {
        layout.showStaffPopup(adapter, staffList, view);
    }

    public static View.OnClickListener create(EditPhoneLayout layout, SpinnerAdapter adapter, List staffList) {
        return new ShowStaffPopupListener(layout, adapter, staffList);
    }
}
