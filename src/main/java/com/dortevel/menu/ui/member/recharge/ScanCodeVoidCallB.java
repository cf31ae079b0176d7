package com.dortevel.menu.ui.member.recharge;

import rx.functions.Action1;

/**
 * Rx action that routes each emission to the dialog's finish confirmation. Only null survives the
 * Void cast.
 */
final class ScanCodeVoidCallB implements Action1 {

    private final MemberPayScanCodeDialog dialog;

    private ScanCodeVoidCallB(MemberPayScanCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(MemberPayScanCodeDialog dialog) {
        return new ScanCodeVoidCallB(dialog);
    }

    @Override
    public void call(Object unused) {
        dialog.onConfirmFinish((Void) unused);
    }
}
