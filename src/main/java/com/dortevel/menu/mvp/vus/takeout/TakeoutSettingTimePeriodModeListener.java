/*
 * Relays checked changes in the time-period mode RadioGroup to the TakeoutSettingView.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.widget.RadioGroup;

/**
 * 单选按钮监听
 */
final class TakeoutSettingTimePeriodModeListener implements RadioGroup.OnCheckedChangeListener {

    private final TakeoutSettingView presenter;

    /**
     * Instances come only from create; every checked change goes straight to the presenter's
     * onTimePeriodModeChecked with the group and id.
     */
    private TakeoutSettingTimePeriodModeListener(TakeoutSettingView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is passed as Android reports it, which is -1 when the group's check is
        // cleared.
        presenter.onTimePeriodModeChecked(group, checkedId);
    }

    /**
     * Each call returns a separate listener bound to the given presenter.
     */
    public static RadioGroup.OnCheckedChangeListener create(TakeoutSettingView presenter) {
        return new TakeoutSettingTimePeriodModeListener(presenter);
    }
}
