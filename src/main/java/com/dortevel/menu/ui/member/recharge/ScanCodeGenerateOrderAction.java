/*
 * Connects an Rx stream to order generation on MemberPayScanCodeDialog; the emission works only as
 * a signal, since past the cast it carries no data.
 */
package com.dortevel.menu.ui.member.recharge;

import rx.functions.Action1;

/**
 * Rx action that passes each emission to the dialog's order generation. Only null survives the
 * cast to Void.
 */
final class ScanCodeGenerateOrderAction implements Action1 {

    private final MemberPayScanCodeDialog dialog;

    private ScanCodeGenerateOrderAction(MemberPayScanCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(MemberPayScanCodeDialog dialog) {
        return new ScanCodeGenerateOrderAction(dialog);
    }

    @Override
    public void call(Object unused) {
        // Any non-null item throws ClassCastException here, so onGenerateOrder is never reached
        // for it.
        dialog.onGenerateOrder((Void) unused);
    }
}
