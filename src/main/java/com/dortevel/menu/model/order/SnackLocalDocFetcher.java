/*
 * OnSubscribe that, when subscribed, asks SnackRepository.loadLocalDoc for the doc with the id
 * given to create. That method emits the doc and completes, or errors if the doc is no longer in
 * the pending cache.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

final class SnackLocalDocFetcher implements Observable.OnSubscribe {
    private final SnackRepository owner;
    /**
     * Bill id looked up in the pending snack cache on each subscription.
     */
    private final long localId;

    private SnackLocalDocFetcher(SnackRepository repository, long localId) {
        this.owner = repository;
        this.localId = localId;
    }

    public static Observable.OnSubscribe create(SnackRepository repository, long localId) {
        return new SnackLocalDocFetcher(repository, localId);
    }

    @Override
    public void call(Object value) {
        SnackRepository repository = this.owner;
        long billId = this.localId;
        Subscriber subscriber = (Subscriber) value;
        repository.loadLocalDoc(billId, subscriber);
    }
}
