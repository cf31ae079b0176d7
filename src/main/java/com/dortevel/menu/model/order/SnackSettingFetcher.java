/*
 * OnSubscribe that, on each subscription, hands the subscriber to
 * SnackRepository.fetchSnackSetting through accessFetchSnackSetting. The settings request
 * therefore runs only when subscribed, and its value or error reaches that subscriber.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

final class SnackSettingFetcher implements Observable.OnSubscribe {
    private final SnackRepository owner;

    private SnackSettingFetcher(SnackRepository repository) {
        this.owner = repository;
    }

    public static Observable.OnSubscribe create(SnackRepository repository) {
        return new SnackSettingFetcher(repository);
    }

    @Override
    public void call(Object value) {
        SnackRepository repository = this.owner;
        Subscriber subscriber = (Subscriber) value;
        SnackRepository.accessFetchSnackSetting(repository, subscriber);
    }
}
