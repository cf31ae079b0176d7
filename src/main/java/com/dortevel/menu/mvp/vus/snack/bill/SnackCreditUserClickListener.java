/*
 * Click listener set on MemberCreditView's credit-user text; each click goes to
 * MemberCreditView.onCreditUserClicked, which hands the clicked view to the ValueCallback given to
 * create.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class SnackCreditUserClickListener implements View.OnClickListener {

    private final ValueCallback callback;

    private SnackCreditUserClickListener(ValueCallback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(ValueCallback callback) {
        return new SnackCreditUserClickListener(callback);
    }

    @Override
    public void onClick(View v) {
        MemberCreditView.onCreditUserClicked(callback, v);
    }
}
