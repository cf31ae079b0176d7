/*
 * Rx Action1 subscribed to confirm-button clicks in ReturnReasonView. Each emitted click is cast
 * to Void and passed, with the stored ValueCallback, to confirmReason, which checks the reason
 * text before handing it on.
 */
package com.dortevel.menu.mvp.vus.snack;

import com.dortevel.menu.mvp.view.ValueCallback;

import rx.functions.Action1;

final class ReturnReasonCallback implements Action1 {
    private final ReturnReasonView view;
    private final ValueCallback<String> callback;

    private ReturnReasonCallback(ReturnReasonView view, ValueCallback<String> callback) {
        this.view = view;
        this.callback = callback;
    }

    static Action1 create(ReturnReasonView view, ValueCallback<String> callback) {
        return new ReturnReasonCallback(view, callback);
    }

    @Override
    public void call(Object o) {
        view.confirmReason(callback, (Void) o);
    }
}
