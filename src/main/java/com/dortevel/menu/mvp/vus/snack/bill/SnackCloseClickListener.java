/*
 * Click listener that holds a ValueCallback and, on each click, passes that callback and the
 * clicked view to SnackPaymentController.notifyClose; instances come only from the static create
 * factory.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * 描述：关闭按钮点击监听器.
 */
final class SnackCloseClickListener implements View.OnClickListener {

    private final ValueCallback callback;

    private SnackCloseClickListener(ValueCallback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(ValueCallback callback) {
        return new SnackCloseClickListener(callback);
    }

    @Override
    public void onClick(View v) {
        SnackPaymentController.notifyClose(callback, v);
    }
}
