/*
 * Binds one TextView to the static baud-rate label setter on SettingBusinessFragment, so a spinner
 * item delivered through ValueCallback updates that view; the view is fixed when the callback is
 * built.
 */
package com.dortevel.menu.ui.setting;

import android.widget.TextView;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.text.SpinnerAdapter;

final class BaudRateLabelCallback implements ValueCallback {

    /**
     * Sets the baud-rate label on this view. The value must be a SpinnerAdapter.StringItem, or
     * accept throws.
     */
    private final TextView view;

    private BaudRateLabelCallback(TextView view) {
        this.view = view;
    }

    /**
     * Each call returns a new callback for the given view; the constructor is private, so this or
     * from is the only way in.
     */
    public static ValueCallback of(TextView view) {
        return new BaudRateLabelCallback(view);
    }

    /**
     * This is private and builds the same callback as of.
     */
    private static ValueCallback from(TextView view) {
        return new BaudRateLabelCallback(view);
    }

    @Override
    public void accept(Object o) {
        // A null item passes the cast and reaches setBaudRateLabel as null.
        SettingBusinessFragment.setBaudRateLabel(this.view, (SpinnerAdapter.StringItem) o);
    }
}
