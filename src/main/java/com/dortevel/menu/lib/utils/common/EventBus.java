/*
 * Keeps, per key, a list of serialized Rx subjects and an optional sticky value, all guarded by
 * the instance lock. observe adds a new subject to the key's list, and post delivers a value to a
 * copy of that list. put records the sticky value and then posts it, and unregister completes and
 * removes one subject. Callers must pass unregister the exact observable that observe returned,
 * since removal is by that object.
 */
package com.dortevel.menu.lib.utils.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * A keyed Rx bus. Each observe(key) gets its own subject; post(key, value) sends to every subject
 * of the key, and put(key, value) also keeps the value, which later observers of the key get
 * first.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Subjects of each key; a key is dropped once its last subject is unregistered.
     */
    private final Map<Object, List<Subject<Object, Object>>> subjects = new HashMap<>();
    /**
     * Last value given to put for each key; nothing in this class removes an entry, so it keeps
     * seeding new observers until another put replaces it.
     */
    private final Map<Object, Object> sticky = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> observe(Object key) {
        Subject<Object, Object> subject;
        if (sticky.containsKey(key)) {
            // A BehaviorSubject replays the sticky value to each subscriber, and toSerialized lets
            // posts from several threads reach it one at a time.
            subject = BehaviorSubject.create(sticky.get(key)).toSerialized();
        } else {
            subject = PublishSubject.create().toSerialized();
        }
        List<Subject<Object, Object>> list = subjects.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(key, list);
        }
        list.add(subject);
        return (Observable<T>) (Observable<?>) subject;
    }

    public <T> Observable<T> register(Object key) {
        return observe(key);
    }

    public void post(Object key, Object value) {
        List<Subject<Object, Object>> targets;
        synchronized (this) {
            List<Subject<Object, Object>> list = subjects.get(key);
            if (list == null) {
                return;
            }
            // The copy lets onNext run outside the lock, so a subscriber that calls observe or
            // unregister during delivery does not change the list being walked.
            targets = new ArrayList<>(list);
        }
        for (Subject<Object, Object> subject : targets) {
            subject.onNext(value);
        }
    }

    public void put(Object key, Object value) {
        synchronized (this) {
            sticky.put(key, value);
        }
        post(key, value);
    }

    public synchronized void unregister(Object key, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(key);
        if (list == null) {
            return;
        }
        if (list.remove(observable) && observable instanceof Subject) {
            ((Subject<?, ?>) observable).onCompleted();
        }
        if (list.isEmpty()) {
            subjects.remove(key);
        }
    }

    public void release(Object key, Observable<?> observable) {
        unregister(key, observable);
    }
}
