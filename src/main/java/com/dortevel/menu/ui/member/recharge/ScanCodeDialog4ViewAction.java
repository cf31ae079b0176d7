package com.dortevel.menu.ui.member.recharge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a view callback to onDismiss of MemberPayScanCodeDialog$4. Any value that is not a View
 * makes the cast throw.
 */
final class ScanCodeDialog4ViewAction implements ValueCallback {

    private final MemberPayScanCodeDialog$4 owner;

    private ScanCodeDialog4ViewAction(MemberPayScanCodeDialog$4 scanCodeDialog_4) {
        this.owner = scanCodeDialog_4;
    }

    public static ValueCallback create(MemberPayScanCodeDialog$4 scanCodeDialog_4) {
        return new ScanCodeDialog4ViewAction(scanCodeDialog_4);
    }

    @Override
    public void accept(Object unused) {
        owner.onDismiss((View) unused);
    }
}
