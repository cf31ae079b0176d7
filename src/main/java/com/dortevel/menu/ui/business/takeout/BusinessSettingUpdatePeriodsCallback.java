/*
 * Adapts ValueCallback to TakeoutBusinessSettingFragment.updateTimePeriods. The fragment is bound
 * by create, and each accept passes its value on as a raw List, whose element type is never
 * checked here.
 */
package com.dortevel.menu.ui.business.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

import java.util.List;

/**
 * Adapts the untyped ValueCallback to updateTimePeriods. A non-List argument throws
 * ClassCastException.
 */
final class BusinessSettingUpdatePeriodsCallback implements ValueCallback {

    private final TakeoutBusinessSettingFragment fragment;

    private BusinessSettingUpdatePeriodsCallback(TakeoutBusinessSettingFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueCallback create(TakeoutBusinessSettingFragment fragment) {
        return new BusinessSettingUpdatePeriodsCallback(fragment);
    }

    @Override
    public void accept(Object arg) {
        fragment.updateTimePeriods((List) arg);
    }
}
