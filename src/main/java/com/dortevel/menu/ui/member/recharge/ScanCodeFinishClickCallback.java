/*
 * Adapts the app's ValueCallback to the finish-click handler of MemberPayScanCodeDialog, so a
 * callback that delivers a view can trigger the finish step; the only state is the dialog.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Hands a view callback to the dialog's finish handler. The value must be a View or the cast
 * throws.
 */
final class ScanCodeFinishClickCallback implements ValueCallback {

    private final MemberPayScanCodeDialog dialog;

    private ScanCodeFinishClickCallback(MemberPayScanCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static ValueCallback create(MemberPayScanCodeDialog dialog) {
        return new ScanCodeFinishClickCallback(dialog);
    }

    @Override
    public void accept(Object view) {
        // A null value passes the cast and reaches onFinishClick as null.
        dialog.onFinishClick((View) view);
    }
}
