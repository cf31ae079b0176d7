package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackCloseClickListenerB implements View.OnClickListener {

    private final ValueCallback callback;

    private SnackCloseClickListenerB(ValueCallback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(ValueCallback callback) {
        return new SnackCloseClickListenerB(callback);
    }

    @Override
    public void onClick(View v) {
        // Forwards to MemberCardPreferentialView.onCloseClicked, which passes the clicked view
        // straight into the callback.
        MemberCardPreferentialView.onCloseClicked(callback, v);
    }
}
