/*
 * Each method returns a Transformer for compose that puts subscribeOn on the chosen scheduler and
 * observeOn on the Android main thread. The source does its work in the background, and every
 * item, error and completion reaches subscribers on the main thread.
 */
package com.dortevel.menu.lib.utils.schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Compose-able transformers that run the upstream work on a background scheduler and deliver the
 * results on the main thread.
 */
public final class SchedulerTransformers {

    /** The app's own pool for cloud calls, used by fromExecutor(). */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * The pool has four threads shared by all fromExecutor chains, and further work waits in the
     * pool's queue.
     */
    private static final Scheduler EXECUTOR_SCHEDULER = Schedulers.from(EXECUTOR);

    private SchedulerTransformers() {
    }

    /** Work on the io scheduler, results on the main thread. */
    public static <T> Observable.Transformer<T, T> io() {
        return on(Schedulers.io());
    }

    /** Work on the computation scheduler, results on the main thread. */
    public static <T> Observable.Transformer<T, T> computation() {
        return on(Schedulers.computation());
    }

    /** Work on the app's fixed pool, results on the main thread. */
    public static <T> Observable.Transformer<T, T> fromExecutor() {
        return on(EXECUTOR_SCHEDULER);
    }

    private static <T> Observable.Transformer<T, T> on(final Scheduler scheduler) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                // Operators added after compose run on the main thread. subscribeOn acts on the
                // source wherever it sits in the chain.
                return upstream.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
