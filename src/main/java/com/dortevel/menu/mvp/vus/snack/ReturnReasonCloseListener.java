/*
 * Forwards a click on the return-reason dialog's close control to ReturnReasonView.onCloseClicked,
 * which dismisses the overlay. Built only through create.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.View;

final class ReturnReasonCloseListener implements View.OnClickListener {
    private final ReturnReasonView view;

    private ReturnReasonCloseListener(ReturnReasonView view) {
        this.view = view;
    }

    static View.OnClickListener create(ReturnReasonView view) {
        return new ReturnReasonCloseListener(view);
    }

    @Override
    public void onClick(View v) {
        view.onCloseClicked(v);
    }
}
