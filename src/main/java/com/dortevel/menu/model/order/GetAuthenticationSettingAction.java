/*
 * Adapts SettingRepositoryImpl's authentication-setting read to Observable.OnSubscribe, deferring
 * it until subscription.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs on every subscription, so each subscriber triggers its own doGetAuthenticationSetting call
 * on the bound repository.
 */
final class GetAuthenticationSettingAction implements Observable.OnSubscribe {
    private final SettingRepositoryImpl owner;

    private GetAuthenticationSettingAction(SettingRepositoryImpl repository) {
        this.owner = repository;
    }

    public static Observable.OnSubscribe create(SettingRepositoryImpl repository) {
        return new GetAuthenticationSettingAction(repository);
    }

    @Override
    public void call(Object value) {
        SettingRepositoryImpl repository = this.owner;
        // Raw cast: RxJava passes a Subscriber, and any other argument throws ClassCastException
        // before the repository is called.
        Subscriber subscriber = (Subscriber) value;
        repository.doGetAuthenticationSetting(subscriber);
    }
}
