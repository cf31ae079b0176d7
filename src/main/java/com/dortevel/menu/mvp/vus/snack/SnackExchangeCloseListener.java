/*
 * Holds no view, only the caller's ValueCallback. A click on the set-meal dialog's close control
 * goes to the static SnackExchangeView.onCloseClicked, which calls the callback with null rather
 * than dismissing the overlay itself.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackExchangeCloseListener implements View.OnClickListener {
    private final ValueCallback<Void> callback;

    private SnackExchangeCloseListener(ValueCallback<Void> callback) {
        this.callback = callback;
    }

    static View.OnClickListener create(ValueCallback<Void> callback) {
        return new SnackExchangeCloseListener(callback);
    }

    @Override
    public void onClick(View view) {
        SnackExchangeView.onCloseClicked(callback, view);
    }
}
