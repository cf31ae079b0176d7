/*
 * Click listener for the baud rate row. Each click, with its view, goes to
 * BusinessSettingView.onBaudRateClicked, which asks the presenter to pick a rate and write it into
 * the baud rate text.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import android.view.View;

final /* lambda */ class BaudRateClickListener implements View.OnClickListener {
    private final BusinessSettingView businessSettingView;

    private BaudRateClickListener(BusinessSettingView businessSettingView) {
        this.businessSettingView = businessSettingView;
    }

    public static View.OnClickListener create(BusinessSettingView businessSettingView) {
        return new BaudRateClickListener(businessSettingView);
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        businessSettingView.onBaudRateClicked(view);
    }
}
