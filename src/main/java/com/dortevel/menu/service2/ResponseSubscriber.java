/*
 * A base RxJava Subscriber that logs each callback under the runtime class name.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.lib.utils.common.LogUtils;

import rx.Subscriber;

/**
 * Subscriber whose callbacks only log by default, so callers override just the ones they need and
 * may still call super.
 */
public class ResponseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        // getClass() gives the subclass's runtime name, so anonymous subclasses log under their
        // own generated name.
        LogUtils.logDebug(getClass().getName() + " completed");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(getClass().getName() + " error: " + e);
    }

    @Override
    public void onNext(T t) {
        // The item is logged through string concatenation, so its toString is used and a null item
        // logs as null.
        LogUtils.logDebug(getClass().getName() + " next: " + t);
    }
}
