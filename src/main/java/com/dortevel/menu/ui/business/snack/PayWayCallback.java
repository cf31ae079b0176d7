/*
 * Binds one payment way and its VoucherPayView to a PayListener. Each payment the view reports
 * then reaches payByPayWay on the activity, together with the way and view it was built for.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.mvp.vus.snack.bill.VoucherPayView;
import com.dortevel.menu.mvp.vus.snack.bill.VoucherPayView.PayListener;

final class PayWayCallback implements PayListener {

    private final SnackBillActivity activity;
    private final PayWayBean payWay;
    private final VoucherPayView presenter;

    private PayWayCallback(SnackBillActivity activity, PayWayBean payWay, VoucherPayView presenter) {
        this.activity = activity;
        this.payWay = payWay;
        this.presenter = presenter;
    }

    /**
     * Build one instance per pay way, because the way and the view are fixed at creation.
     */
    public static PayListener create(SnackBillActivity activity,
                                     PayWayBean payWay,
                                     VoucherPayView presenter) {
        return new PayWayCallback(activity, payWay, presenter);
    }

    @Override public void onPay(float amount, String note) {
        // The amount and note pass through unchanged.
        activity.payByPayWay(payWay, presenter, amount, note);
    }
}
