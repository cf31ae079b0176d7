/*
 * Holds only a ValueCallback and hands each click to MemberCardPreferentialView's static close
 * handler.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackPreferentialCloseClickListener implements View.OnClickListener {

    private final ValueCallback callback;

    private SnackPreferentialCloseClickListener(ValueCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call builds a new listener for the given callback, and the private constructor makes
     * this the only way to obtain one.
     */
    public static View.OnClickListener create(ValueCallback callback) {
        return new SnackPreferentialCloseClickListener(callback);
    }

    @Override
    public void onClick(View v) {
        // Forwards to MemberCardPreferentialView.onCloseClicked, which passes the clicked view
        // straight into the callback.
        MemberCardPreferentialView.onCloseClicked(callback, v);
    }
}
