/*
 * Defers a settings save until subscription. Each subscriber to the Observable from create makes
 * MobileRepository.doSaveSetting send the captured bean, which is also the value emitted on
 * success.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.mobile.MobileSettingBean;

import rx.Observable;
import rx.Subscriber;

final class SaveSettingCall implements Observable.OnSubscribe<MobileSettingBean> {

    private final MobileRepository model;
    /**
     * Held by reference, so changes to this bean before subscription are what gets saved.
     */
    private final MobileSettingBean bean;

    private SaveSettingCall(MobileRepository model, MobileSettingBean bean) {
        this.model = model;
        this.bean = bean;
    }

    public static Observable.OnSubscribe<MobileSettingBean> create(MobileRepository model,
                                                                   MobileSettingBean bean) {
        return new SaveSettingCall(model, bean);
    }

    @Override
    public void call(Subscriber subscriber) {
        model.doSaveSetting(this.bean, subscriber);
    }
}
