package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Click listener that hands its fixed callback and the clicked view on to
 * PendingOrderItemView.invokeCallback.
 */
final class ExchangeCancelListener implements View.OnClickListener {
    private final ValueCallback<Void> callback;

    private ExchangeCancelListener(ValueCallback<Void> callback) {
        this.callback = callback;
    }

    static View.OnClickListener create(ValueCallback<Void> callback) {
        return new ExchangeCancelListener(callback);
    }

    @Override
    public void onClick(View v) {
        // The callback is fixed at creation, so every click reuses the same one.
        PendingOrderItemView.invokeCallback(callback, v);
    }
}
