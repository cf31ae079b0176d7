package com.dortevel.menu.ui.member.recharge;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Routes a view callback to onDismiss of MemberPayScanCodeDialog$3. Any value that is not a View
 * makes the cast throw.
 */
final class ScanCodeDialog3ViewAction implements ValueCallback {

    private final MemberPayScanCodeDialog$3 owner;

    private ScanCodeDialog3ViewAction(MemberPayScanCodeDialog$3 scanCodeDialog_3) {
        this.owner = scanCodeDialog_3;
    }

    public static ValueCallback create(MemberPayScanCodeDialog$3 scanCodeDialog_3) {
        return new ScanCodeDialog3ViewAction(scanCodeDialog_3);
    }

    @Override
    public void accept(Object unused) {
        owner.onDismiss((View) unused);
    }
}
