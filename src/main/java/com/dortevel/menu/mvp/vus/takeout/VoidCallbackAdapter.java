/*
 * Wraps a ValueCallback as an RxJava Action1 so it can be used in a subscription. Each emitted
 * value is cast to Void, a cast that only null passes.
 */
package com.dortevel.menu.mvp.vus.takeout;

import com.dortevel.menu.mvp.view.ValueCallback;

import rx.functions.Action1;

final class VoidCallbackAdapter implements Action1 {

    private final ValueCallback listener;

    private VoidCallbackAdapter(ValueCallback listener) {
        this.listener = listener;
    }

    public static Action1 create(ValueCallback listener) {
        return new VoidCallbackAdapter(listener);
    }

    @Override
    public void call(Object value) {
        listener.accept((Void) value);
    }
}
