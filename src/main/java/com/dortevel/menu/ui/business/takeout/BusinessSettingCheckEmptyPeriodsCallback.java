/*
 * Adapts ValueCallback to TakeoutBusinessSettingFragment.checkEmptyTimePeriods. The fragment is
 * fixed at create, and every accept forwards its value, cast to View, so one instance can stay
 * registered on the view for every time the check is needed.
 */
package com.dortevel.menu.ui.business.takeout;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes the callback value to the fragment's empty time period check. A non-View value throws
 * ClassCastException before the fragment runs.
 */
final class BusinessSettingCheckEmptyPeriodsCallback implements ValueCallback {
    private final TakeoutBusinessSettingFragment fragment;

    private BusinessSettingCheckEmptyPeriodsCallback(TakeoutBusinessSettingFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutBusinessSettingFragment fragment) {
        return new BusinessSettingCheckEmptyPeriodsCallback(fragment);
    }

    @Override
    public void accept(Object value) {
        fragment.checkEmptyTimePeriods((View) value);
    }
}
