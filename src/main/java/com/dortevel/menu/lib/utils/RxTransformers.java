/*
 * Static aliases that forward to SchedulerTransformers; ioTransformer and io return the same
 * transformer, so moving a caller between them changes nothing.
 */
package com.dortevel.menu.lib.utils;

import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;

import rx.Observable;

/**
 * The names some callers use for SchedulerTransformers' transformers.
 */
public final class RxTransformers {

    private RxTransformers() {
    }

    public static <T> Observable.Transformer<T, T> ioTransformer() {
        return SchedulerTransformers.io();
    }

    public static <T> Observable.Transformer<T, T> io() {
        return SchedulerTransformers.io();
    }

    /**
     * Forwards unchanged; SchedulerTransformers chooses the scheduler it applies.
     */
    public static <T> Observable.Transformer<T, T> fromExecutor() {
        return SchedulerTransformers.fromExecutor();
    }
}
