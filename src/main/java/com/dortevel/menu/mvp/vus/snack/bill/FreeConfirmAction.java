/*
 * Bridges each confirm click emitted for the free-discount dialog to FreeDiscountView.confirm,
 * carrying along the caller's callback that receives the computed free amount.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import com.dortevel.menu.mvp.view.ValueCallback;

import rx.functions.Action1;

final class FreeConfirmAction
        implements Action1 {

    private FreeConfirmAction(FreeDiscountView owner, ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Action1 create(FreeDiscountView owner, ValueCallback callback) {
        return new FreeConfirmAction(owner, callback);
    }

    private final FreeDiscountView owner;

    private final ValueCallback callback;

    @Override
    public void call(Object __) {
        // The cast to Void only succeeds when the emitted item is null, since Void has no
        // instances.
        owner.confirm(callback, (Void) __);
    }
}
