/*
 * Click listener for DiscountAllView's title-bar close: it holds the view it was created for, and
 * each click calls that view's onCloseClicked, which calls dismiss().
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

final class SnackDiscountCloseListener implements View.OnClickListener {

    private final DiscountAllView view;

    private SnackDiscountCloseListener(DiscountAllView view) {
        this.view = view;
    }

    public static View.OnClickListener create(DiscountAllView view) {
        return new SnackDiscountCloseListener(view);
    }

    @Override
    public void onClick(View v) {
        view.onCloseClicked(v);
    }
}
