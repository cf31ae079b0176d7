package com.dortevel.menu.ui.business.snack;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * Hands a member-price discount request to the activity along with the dialog captured at
 * creation.
 */
final class ActivityVoidCallback implements ValueCallback {

    private final SnackBillActivity activity;
    private final AlertDialog2 handler;

    private ActivityVoidCallback(SnackBillActivity activity, AlertDialog2 handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static ValueCallback create(SnackBillActivity activity, AlertDialog2 handler) {
        return new ActivityVoidCallback(activity, handler);
    }

    @Override public void accept(Object value) {
        // Void cannot be instantiated, so any non-null value fails this cast.
        activity.applyMemberPriceDiscount(handler, (Void) value);
    }
}
