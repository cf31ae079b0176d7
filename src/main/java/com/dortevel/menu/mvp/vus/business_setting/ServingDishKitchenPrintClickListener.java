/*
 * Click listener for the serving-dish kitchen print row. Each click goes to
 * BusinessSettingView.onServingDishKitchenPrintClicked, which lets the presenter choose a print
 * note type and store it in that row's text and Integer tag.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import android.view.View;

final /* lambda */ class ServingDishKitchenPrintClickListener implements View.OnClickListener {
    private final BusinessSettingView businessSettingView;

    private ServingDishKitchenPrintClickListener(BusinessSettingView businessSettingView) {
        this.businessSettingView = businessSettingView;
    }

    public static View.OnClickListener create(BusinessSettingView businessSettingView) {
        return new ServingDishKitchenPrintClickListener(businessSettingView);
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        businessSettingView.onServingDishKitchenPrintClicked(view);
    }
}
