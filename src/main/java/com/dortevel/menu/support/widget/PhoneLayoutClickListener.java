package com.dortevel.menu.support.widget;

import android.view.View;

import com.dortevel.menu.support.view.text.SpinnerAdapter;

import java.util.List;

/**
 * Click listener that passes the clicked view, plus the adapter and item list captured at
 * creation, to EditPhoneLayout.showStaffPopup.
 */
final class PhoneLayoutClickListener implements View.OnClickListener {
    private final EditPhoneLayout layout;
    private final SpinnerAdapter textView;
    private final List items;

    private PhoneLayoutClickListener(EditPhoneLayout layout, SpinnerAdapter textView, List items) {
        this.layout = layout;
        this.textView = textView;
        this.items = items;
    }

    @Override
    public void onClick(View view) {
        layout.showStaffPopup(textView, items, view);
    }

    public static View.OnClickListener create(EditPhoneLayout layout, SpinnerAdapter textView, List items) {
        return new PhoneLayoutClickListener(layout, textView, items);
    }
}
