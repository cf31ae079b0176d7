/*
 * Bridges the card reader's completion callback to MemberPayScanCodeDialog: the reader produces a
 * finished card string and this listener hands it straight on, holding no state of its own.
 */
package com.dortevel.menu.ui.member.recharge;

import com.dortevel.menu.support.util.CardNumberReader;

/**
 * Receives the card number once the reader has completed it, and starts a recharge on the dialog
 * with that number.
 */
final class ScanCodeCardNumberListener implements CardNumberReader.OnCodeListener {

    private final MemberPayScanCodeDialog dialog;

    private ScanCodeCardNumberListener(MemberPayScanCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static CardNumberReader.OnCodeListener create(MemberPayScanCodeDialog dialog) {
        return new ScanCodeCardNumberListener(dialog);
    }

    @Override
    public void onCodeComplete(String card) {
        // The card string is passed as given, so a null or empty code reaches createRecharge
        // without any check here.
        this.dialog.createRecharge(card);
    }
}
