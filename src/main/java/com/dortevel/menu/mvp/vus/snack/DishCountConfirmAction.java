/*
 * Bridges each confirm click emitted for the count dialog to DishCountView.confirm, carrying along
 * the caller's callback that will receive the parsed quantity.
 */
package com.dortevel.menu.mvp.vus.snack;

import com.dortevel.menu.mvp.view.ValueCallback;

import rx.functions.Action1;

final class DishCountConfirmAction
        implements Action1 {

    private DishCountConfirmAction(DishCountView owner, ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Action1 create(DishCountView owner, ValueCallback callback) {
        return new DishCountConfirmAction(owner, callback);
    }

    private final DishCountView owner;

    private final ValueCallback callback;


    @Override
    public void call(Object __) {
        // The cast to Void only succeeds when the emitted item is null, since Void has no
        // instances.
        owner.confirm(callback, (Void) __);
    }
}
