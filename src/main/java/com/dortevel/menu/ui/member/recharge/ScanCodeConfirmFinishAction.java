/*
 * Lets an Rx subscription drive the finish confirmation of MemberPayScanCodeDialog; because
 * Action1 is used raw, the cast in call is the only type check.
 */
package com.dortevel.menu.ui.member.recharge;

import rx.functions.Action1;

/**
 * Rx action that routes each emission to the dialog's finish confirmation. Only null survives the
 * Void cast.
 */
final class ScanCodeConfirmFinishAction implements Action1 {

    private final MemberPayScanCodeDialog dialog;

    private ScanCodeConfirmFinishAction(MemberPayScanCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(MemberPayScanCodeDialog dialog) {
        return new ScanCodeConfirmFinishAction(dialog);
    }

    @Override
    public void call(Object unused) {
        // A non-null emission throws ClassCastException here, before onConfirmFinish runs.
        dialog.onConfirmFinish((Void) unused);
    }
}
