/*
 * Connects MemberPayScanCodeDialog's retry control to a ValueCallback. create captures the dialog,
 * and every accept call runs the dialog's onRetryClick.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Adapts a ValueCallback to the dialog. The value must be a View, otherwise the cast throws, and
 * it is passed to MemberPayScanCodeDialog.onRetryClick.
 */
final class MemberPayScanCodeRetryHandler implements ValueCallback {
    /**
     * Strong reference: the dialog stays reachable for as long as the callback is held.
     */
    private final MemberPayScanCodeDialog dialog;

    private MemberPayScanCodeRetryHandler(MemberPayScanCodeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns a new instance on each call, typed as ValueCallback so callers need no reference to
     * this class.
     */
    public static ValueCallback create(MemberPayScanCodeDialog dialog) {
        return new MemberPayScanCodeRetryHandler(dialog);
    }

    private static ValueCallback newInstance(MemberPayScanCodeDialog dialog) {
        return new MemberPayScanCodeRetryHandler(dialog);
    }

    @Override
    public void accept(Object value) {
        this.dialog.onRetryClick((View) value);
    }
}
