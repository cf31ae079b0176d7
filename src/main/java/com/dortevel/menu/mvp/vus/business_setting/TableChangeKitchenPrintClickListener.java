/*
 * Click listener for the table-change kitchen print row. Each click goes to
 * BusinessSettingView.onTableChangeKitchenPrintClicked, which lets the presenter choose a print
 * note type and store it in that row's text and Integer tag.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import android.view.View;

final /* lambda */ class TableChangeKitchenPrintClickListener implements View.OnClickListener {
    private final BusinessSettingView businessSettingView;

    private TableChangeKitchenPrintClickListener(BusinessSettingView businessSettingView) {
        this.businessSettingView = businessSettingView;
    }

    public static View.OnClickListener create(BusinessSettingView businessSettingView) {
        return new TableChangeKitchenPrintClickListener(businessSettingView);
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        businessSettingView.onTableChangeKitchenPrintClicked(view);
    }
}
