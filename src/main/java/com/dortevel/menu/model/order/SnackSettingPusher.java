/*
 * OnSubscribe holding the repository and the setting bean given to create. Each subscription sends
 * that same bean through accessPushSnackSetting to pushSnackSetting, which saves it on the server
 * and emits the setting the server returns. Subscribing again sends the bean again.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.snack.SnackSettingBean;

import rx.Observable;
import rx.Subscriber;

final class SnackSettingPusher implements Observable.OnSubscribe {
    private final SnackRepository owner;
    /**
     * Captured once, so every subscription pushes this same bean.
     */
    private final SnackSettingBean bean;

    private SnackSettingPusher(SnackRepository repository, SnackSettingBean bean) {
        this.owner = repository;
        this.bean = bean;
    }

    public static Observable.OnSubscribe create(SnackRepository repository, SnackSettingBean bean) {
        return new SnackSettingPusher(repository, bean);
    }

    @Override
    public void call(Object value) {
        SnackRepository repository = this.owner;
        SnackSettingBean setting = this.bean;
        Subscriber subscriber = (Subscriber) value;
        SnackRepository.accessPushSnackSetting(repository, setting, subscriber);
    }
}
