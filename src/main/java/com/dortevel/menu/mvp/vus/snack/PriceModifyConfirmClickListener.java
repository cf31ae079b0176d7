/*
 * Adapts a raw ValueCallback into a click listener whose work is done by the static
 * PriceModifyView.onConfirm. The listener itself only stores the callback.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * 点击后交给 PriceModifyView 处理
 */
final class PriceModifyConfirmClickListener implements View.OnClickListener {

    /**
     * Raw type, so nothing here checks what value the callback accepts; onConfirm alone decides
     * what it passes.
     */
    private final ValueCallback listener;

    private PriceModifyConfirmClickListener(ValueCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        PriceModifyView.onConfirm(listener, view);
    }

    /**
     * Each click passes the stored callback and the clicked view to PriceModifyView.onConfirm.
     */
    public static View.OnClickListener create(ValueCallback listener) {
        return new PriceModifyConfirmClickListener(listener);
    }
}
