/*
 * Turns a ValueCallback<View> into a View.OnClickListener. Each click goes to the static
 * PendingOrderItemView.onPickClick with the stored callback and the clicked view, and that method
 * decides what the callback gets. The listener holds no view, so one instance can serve several
 * views.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Click listener that hands its fixed callback and the clicked view on to
 * PendingOrderItemView.invokeCallback.
 */
final class PendingOrderPickClickListener implements View.OnClickListener {
    private final ValueCallback<View> callback;

    private PendingOrderPickClickListener(ValueCallback<View> callback) {
        this.callback = callback;
    }

    /**
     * Package-private factory, since the constructor is private.
     */
    static View.OnClickListener create(ValueCallback<View> callback) {
        return new PendingOrderPickClickListener(callback);
    }

    @Override
    public void onClick(View v) {
        // The callback is fixed at creation, so every click reuses the same one.
        PendingOrderItemView.onPickClick(callback, v);
    }
}
