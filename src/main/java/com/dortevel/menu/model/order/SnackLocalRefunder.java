/*
 * OnSubscribe that runs a local refund for the bill id given to create, each time it is
 * subscribed. It goes through accessRefundLocal because refundLocal is private, and the refund
 * response or error reaches this subscriber.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

final class SnackLocalRefunder implements Observable.OnSubscribe {
    private final SnackRepository owner;
    private final long localId;

    private SnackLocalRefunder(SnackRepository repository, long localId) {
        this.owner = repository;
        this.localId = localId;
    }

    public static Observable.OnSubscribe create(SnackRepository repository, long localId) {
        return new SnackLocalRefunder(repository, localId);
    }

    @Override
    public void call(Object value) {
        SnackRepository repository = this.owner;
        long billId = this.localId;
        Subscriber subscriber = (Subscriber) value;
        SnackRepository.accessRefundLocal(repository, billId, subscriber);
    }
}
