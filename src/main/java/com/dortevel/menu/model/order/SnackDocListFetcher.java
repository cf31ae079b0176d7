/*
 * OnSubscribe that defers a snack doc-list query until subscription. It stores the time range, the
 * paging window and the keyword given to create. On each subscribe it calls
 * SnackRepository.fetchDocList with those values and the subscriber, so every subscription reruns
 * the whole local-plus-server query.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

final class SnackDocListFetcher implements Observable.OnSubscribe {
    private final SnackRepository owner;
    private final long startTime;
    private final long endTime;
    private final int offset;
    private final int limit;
    private final String keyword;

    private SnackDocListFetcher(SnackRepository repository, long startTime, long endTime, int offset, int limit, String keyword) {
        this.owner = repository;
        this.startTime = startTime;
        this.endTime = endTime;
        this.offset = offset;
        this.limit = limit;
        this.keyword = keyword;
    }

    public static Observable.OnSubscribe create(SnackRepository repository, long startTime, long endTime, int offset, int limit, String keyword) {
        return new SnackDocListFetcher(repository, startTime, endTime, offset, limit, keyword);
    }

    @Override
    public void call(Object value) {
        SnackRepository repository = this.owner;
        long start = this.startTime;
        long end = this.endTime;
        int from = this.offset;
        int count = this.limit;
        String search = this.keyword;
        Subscriber subscriber = (Subscriber) value;
        // fetchDocList is package-private, so it is called directly rather than through an access
        // helper. It delivers its list or error to this subscriber itself.
        repository.fetchDocList(start, end, from, count, search, subscriber);
    }
}
