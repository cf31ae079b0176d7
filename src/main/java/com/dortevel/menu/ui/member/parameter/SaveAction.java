/*
 * Adapts each save-button click to MemberParameterDialog.onSaveClicked for the dialog it was
 * created with, casting the emitted item to Void.
 */
package com.dortevel.menu.ui.member.parameter;

import rx.functions.Action1;

final class SaveAction implements Action1 {
    private final MemberParameterDialog dialog;

    private SaveAction(MemberParameterDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(MemberParameterDialog dialog) {
        return new SaveAction(dialog);
    }

    @Override
    public void call(Object backClicked) {
        dialog.onSaveClicked((Void) backClicked);
    }
}
