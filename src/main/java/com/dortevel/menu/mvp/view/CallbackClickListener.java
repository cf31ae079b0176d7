/*
 * Adapts a ValueCallback into a View click listener that hands the clicked view to the callback;
 * instances come only from create.
 */
package com.dortevel.menu.mvp.view;

import android.view.View;

final class CallbackClickListener implements View.OnClickListener {
    private final ValueCallback callback;

    private CallbackClickListener(ValueCallback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(ValueCallback callback) {
        return new CallbackClickListener(callback);
    }

    @Override
    public void onClick(View view) {
        this.callback.accept(view);
    }
}
