/*
 * Turns a click on the login control into controller.submitLogin, passing the
 * MemberCardLoginListener chosen at creation together with the clicked view.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.View;

/**
 * 会员卡登录事件
 */

final class SnackPaymentLoginClickListener implements View.OnClickListener {

    /**
     * This controller does the login work. Both references are final, so a listener cannot be
     * pointed at another controller or login listener after it is created.
     */
    private final SnackPaymentController controller;
    /**
     * Captured once at creation and handed to submitLogin on every click, so one listener serves
     * every login attempt from this button.
     */
    private final SnackPaymentController.MemberCardLoginListener listener;

    private SnackPaymentLoginClickListener(SnackPaymentController controller, SnackPaymentController.MemberCardLoginListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    /**
     * This is the only way to get an instance. A separate listener is needed for each controller
     * and login-listener pair.
     */
    public static View.OnClickListener create(SnackPaymentController controller, SnackPaymentController.MemberCardLoginListener listener) {
        return new SnackPaymentLoginClickListener(controller, listener);
    }

    @Override
    public void onClick(View v) {
        controller.submitLogin(listener, v);
    }
}
