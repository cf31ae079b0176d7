/*
 * Action1 that calls saveServerUrl on the dialog captured by create for every emission; the
 * emitted value serves only as a trigger.
 */
package com.dortevel.menu.ui.home;

import rx.functions.Action1;

/**
 * Binds one DeveloperDialog and forwards each value, cast to Void, to saveServerUrl.
 */
final class DeveloperDialogSaveServerUrlAction implements Action1 {

    private final DeveloperDialog dialog;

    private DeveloperDialogSaveServerUrlAction(DeveloperDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Each call returns a new instance tied to the given dialog, typed as Action1 so callers need
     * no reference to this class.
     */
    public static Action1 create(DeveloperDialog dialog) {
        return new DeveloperDialogSaveServerUrlAction(dialog);
    }

    @Override
    public void call(Object value) {
        // A value that is not a Void throws ClassCastException here.
        dialog.saveServerUrl((Void) value);
    }
}
