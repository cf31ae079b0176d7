/*
 * Click listener for the serial port row. Each click goes to
 * BusinessSettingView.onSerialPortClicked, where the presenter is asked to choose a port and write
 * it into the serial port text.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import android.view.View;

final /* lambda */ class SerialPortClickListener implements View.OnClickListener {
    private final BusinessSettingView businessSettingView;

    private SerialPortClickListener(BusinessSettingView businessSettingView) {
        this.businessSettingView = businessSettingView;
    }

    public static View.OnClickListener create(BusinessSettingView businessSettingView) {
        return new SerialPortClickListener(businessSettingView);
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        businessSettingView.onSerialPortClicked(view);
    }
}
