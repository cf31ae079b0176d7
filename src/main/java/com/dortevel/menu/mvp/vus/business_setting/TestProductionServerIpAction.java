/*
 * RxJava action subscribed to the test-IP button's click stream. Each emitted item is cast to Void
 * and passed to BusinessSettingView.onServerIpTested, which validates the typed IP before handing
 * it to the presenter.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import rx.functions.Action1;

final /* lambda */ class TestProductionServerIpAction implements Action1 {
    private final BusinessSettingView businessSettingView;

    private TestProductionServerIpAction(BusinessSettingView businessSettingView) {
        this.businessSettingView = businessSettingView;
    }

    public static Action1 create(BusinessSettingView businessSettingView) {
        return new TestProductionServerIpAction(businessSettingView);
    }

    @java.lang.Override
    public void call(java.lang.Object object) {
        businessSettingView.onServerIpTested((Void) object);
    }
}
