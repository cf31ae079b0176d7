/*
 * Click listener for the serving-dish produce print row. Each click goes to
 * BusinessSettingView.onServingDishProducePrintClicked, which lets the presenter choose a print
 * note type and store it in that row's text and Integer tag.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import android.view.View;

final /* lambda */ class ServingDishProducePrintClickListener implements View.OnClickListener {
    private final BusinessSettingView businessSettingView;

    private ServingDishProducePrintClickListener(BusinessSettingView businessSettingView) {
        this.businessSettingView = businessSettingView;
    }

    public static View.OnClickListener create(BusinessSettingView businessSettingView) {
        return new ServingDishProducePrintClickListener(businessSettingView);
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        businessSettingView.onServingDishProducePrintClicked(view);
    }
}
