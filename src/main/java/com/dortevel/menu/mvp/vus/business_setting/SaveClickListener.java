/*
 * Click listener for the save button. Each click goes to BusinessSettingView.onSaveClicked, which
 * reads and validates the form and hands the bean to the presenter only when it is valid.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import android.view.View;

final /* lambda */ class SaveClickListener implements View.OnClickListener {
    private final BusinessSettingView businessSettingView;

    private SaveClickListener(BusinessSettingView businessSettingView) {
        this.businessSettingView = businessSettingView;
    }

    public static View.OnClickListener create(BusinessSettingView businessSettingView) {
        return new SaveClickListener(businessSettingView);
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        businessSettingView.onSaveClicked(view);
    }
}
