/*
 * Defers the static SettingRepositoryImpl.doModifyAuthenticationSetting until subscription.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Stateless singleton; each subscription calls the static doModifyAuthenticationSetting with that
 * subscriber.
 */
final class ModifyAuthenticationSettingAction implements Observable.OnSubscribe {
    /**
     * One shared instance is enough because the class has no fields; instance() returns it to
     * every caller.
     */
    private static final ModifyAuthenticationSettingAction INSTANCE = new ModifyAuthenticationSettingAction();

    private ModifyAuthenticationSettingAction() {
    }

    public static Observable.OnSubscribe instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        Subscriber subscriber = (Subscriber) value;
        SettingRepositoryImpl.doModifyAuthenticationSetting(subscriber);
    }
}
