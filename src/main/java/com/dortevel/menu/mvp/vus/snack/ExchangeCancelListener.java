package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Click listener that hands its fixed callback and the clicked view on to
 * PendingOrderItemView.invokeCallback.
 */
final class ExchangeCancelListener implements View.OnClickListener {
    private final ValueCallback<View> callback;

    private ExchangeCancelListener(ValueCallback<View> callback) {
        this.callback = callback;
    }

    static View.OnClickListener create(ValueCallback<View> callback) {
        return new ExchangeCancelListener(callback);
    }

    @Override
    public void onClick(View v) {
        // The callback is fixed at creation, so every click reuses the same one.
        PendingOrderItemView.onPickClick(callback, v);
    }
}
