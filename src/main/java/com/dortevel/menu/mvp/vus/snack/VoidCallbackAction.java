/*
 * Bridges an RxJava Action1 to a ValueCallback by passing each emitted value on as a Void.
 */
package com.dortevel.menu.mvp.vus.snack;

import com.dortevel.menu.mvp.view.ValueCallback;

import rx.functions.Action1;

/**
 * Forwards each emitted value to a callback.
 */

final class VoidCallbackAction implements Action1 {
    private final ValueCallback target;

    private VoidCallbackAction(ValueCallback target) {
        this.target = target;
    }

    public static Action1 of(ValueCallback target) {
        return new VoidCallbackAction(target);
    }

    private static Action1 ofInternal(ValueCallback target) {
        return new VoidCallbackAction(target);
    }

    @Override
    public void call(Object param) {
        // Because Void cannot normally be instantiated, only null passes this cast; any other
        // emitted value throws ClassCastException.
        target.accept((Void) param);
    }
}
