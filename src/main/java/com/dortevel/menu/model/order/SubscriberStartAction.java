package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs on every subscription, so each subscriber triggers its own doGetAuthenticationSetting call
 * on the bound repository.
 */
final class SubscriberStartAction implements Observable.OnSubscribe {
    private final SettingRepository2 owner;

    private SubscriberStartAction(SettingRepository2 repository) {
        this.owner = repository;
    }

    public static Observable.OnSubscribe create(SettingRepository2 repository) {
        return new SubscriberStartAction(repository);
    }

    @Override
    public void call(Object value) {
        SettingRepository2 repository = this.owner;
        Subscriber subscriber = (Subscriber) value;
        repository.doGetAuthenticationSetting(subscriber);
    }
}
