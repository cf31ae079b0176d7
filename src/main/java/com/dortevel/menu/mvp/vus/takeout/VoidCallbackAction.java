/*
 * Adapts a ValueCallback to an RxJava Action1: call casts each emitted value to Void and passes it
 * on, so a non-null emission throws ClassCastException.
 */
package com.dortevel.menu.mvp.vus.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

import rx.functions.Action1;

final class VoidCallbackAction implements Action1 {
    private final ValueCallback callback;

    private VoidCallbackAction(ValueCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(ValueCallback callback) {
        return new VoidCallbackAction(callback);
    }

    @Override
    public void call(Object obj) {
        callback.accept((Void) obj);
    }
}
