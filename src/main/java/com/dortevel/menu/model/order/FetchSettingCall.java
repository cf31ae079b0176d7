/*
 * Defers reading the mobile ordering settings until subscription. Each subscriber makes
 * MobileRepository.fetchSetting request them and store the server values in SettingInfo, and then
 * receives the merged bean.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.mobile.MobileSettingBean;

import rx.Observable;
import rx.Subscriber;

final class FetchSettingCall implements Observable.OnSubscribe<MobileSettingBean> {

    private final MobileRepository model;

    private FetchSettingCall(MobileRepository model) {
        this.model = model;
    }

    public static Observable.OnSubscribe<MobileSettingBean> create(MobileRepository model
    ) {
        return new FetchSettingCall(model);
    }

    @Override
    public void call(Subscriber subscriber) {
        model.fetchSetting(subscriber);
    }
}
