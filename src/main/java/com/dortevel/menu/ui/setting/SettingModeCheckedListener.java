/*
 * Sends radio group selection changes to SettingModeFragment: each instance holds one fragment and
 * passes every change, with its group and the checked button id, to onNumberWayChanged.
 */
package com.dortevel.menu.ui.setting;

import android.widget.RadioGroup;

/**
 * 事件监听器
 */

final class SettingModeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final SettingModeFragment fragment;

    private SettingModeCheckedListener(SettingModeFragment fragment) {
        this.fragment = fragment;
    }

    public static RadioGroup.OnCheckedChangeListener of(SettingModeFragment fragment) {
        return new SettingModeCheckedListener(fragment);
    }

    private static RadioGroup.OnCheckedChangeListener from(SettingModeFragment fragment) {
        return new SettingModeCheckedListener(fragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // By RadioGroup's contract, checkedId is the newly checked button's id, or -1 when the
        // selection was cleared.
        this.fragment.onNumberWayChanged(group, checkedId);
    }

}
