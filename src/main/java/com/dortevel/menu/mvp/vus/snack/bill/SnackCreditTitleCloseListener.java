/*
 * Click listener for MemberCreditView's title bar: create wraps a ValueCallback, and each click
 * calls MemberCreditView.onTitleCloseClicked, which passes the clicked view to that callback.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackCreditTitleCloseListener implements View.OnClickListener {

    private final ValueCallback callback;

    private SnackCreditTitleCloseListener(ValueCallback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(ValueCallback callback) {
        return new SnackCreditTitleCloseListener(callback);
    }

    @Override
    public void onClick(View v) {
        MemberCreditView.onTitleCloseClicked(callback, v);
    }
}
