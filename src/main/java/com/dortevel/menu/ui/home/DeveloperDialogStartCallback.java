package com.dortevel.menu.ui.home;

import rx.functions.Action1;

/**
 * Binds one DeveloperDialog and forwards each value, cast to Void, to saveServerUrl.
 */
final class DeveloperDialogStartCallback implements Action1 {

    private final DeveloperDialog dialog;

    private DeveloperDialogStartCallback(DeveloperDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(DeveloperDialog dialog) {
        return new DeveloperDialogStartCallback(dialog);
    }

    @Override
    public void call(Object value) {
        // A value that is not a Void throws ClassCastException here.
        dialog.saveServerUrl((Void) value);
    }
}
