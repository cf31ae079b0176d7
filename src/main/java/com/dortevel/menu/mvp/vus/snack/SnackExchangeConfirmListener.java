/*
 * Forwards a click on the set-meal dialog's confirm button, with the caller's ValueCallback, to
 * SnackExchangeView.onConfirmClicked. That method hands back the order item only when every
 * required group holds the right number of dishes.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackExchangeConfirmListener implements View.OnClickListener {
    private final SnackExchangeView view;
    private final ValueCallback<SnackOrderItemBean> callback;

    private SnackExchangeConfirmListener(SnackExchangeView view, ValueCallback<SnackOrderItemBean> callback) {
        this.view = view;
        this.callback = callback;
    }

    static View.OnClickListener create(SnackExchangeView view, ValueCallback<SnackOrderItemBean> callback) {
        return new SnackExchangeConfirmListener(view, callback);
    }

    @Override
    public void onClick(View v) {
        view.onConfirmClicked(callback, v);
    }
}
