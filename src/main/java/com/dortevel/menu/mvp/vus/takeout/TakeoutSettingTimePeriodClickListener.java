/*
 * Relays each click on the time-period control, with the clicked view, to the TakeoutSettingView's
 * onTimePeriodClick.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.View;

/**
 * 控件点击
 */
final class TakeoutSettingTimePeriodClickListener implements View.OnClickListener {

    private final TakeoutSettingView presenter;

    private TakeoutSettingTimePeriodClickListener(TakeoutSettingView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onTimePeriodClick(view);
    }

    /**
     * Every click on the attached view is forwarded unchanged to onTimePeriodClick with the clicked
     * view.
     */
    public static View.OnClickListener create(TakeoutSettingView presenter) {
        // The constructor is private, so this is the only way to build one.
        return new TakeoutSettingTimePeriodClickListener(presenter);
    }
}
