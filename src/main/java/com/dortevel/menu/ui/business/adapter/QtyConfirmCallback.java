/*
 * Connects the keypad dialog's ValueCallback to QtyClickListener. accept casts the confirmed value
 * to Float and passes it, together with the dialog to dismiss, to the owner's onQtyConfirmed.
 */
package com.dortevel.menu.ui.business.adapter;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;

final class QtyConfirmCallback implements ValueCallback {
    private QtyConfirmCallback(QtyClickListener owner, KeyboardNumberDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public static ValueCallback create(QtyClickListener owner, KeyboardNumberDialog dialog) {
        return new QtyConfirmCallback(owner, dialog);
    }

    private static ValueCallback createCallback(QtyClickListener owner, KeyboardNumberDialog dialog) {
        return new QtyConfirmCallback(owner, dialog);
    }

    @Override
    public void accept(Object data) {
        // The dialog must deliver a Float; any other type makes this cast throw.
        owner.onQtyConfirmed(dialog, (Float) data);
    }

    private final QtyClickListener owner;
    private final KeyboardNumberDialog dialog;
}
