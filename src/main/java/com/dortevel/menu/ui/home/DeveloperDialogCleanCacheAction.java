/*
 * Adapts an RxJava Action1 to DeveloperDialog. create captures one dialog, and every emission runs
 * cleanCacheAndRestart on it, so the emitted value serves only as a trigger.
 */
package com.dortevel.menu.ui.home;

import rx.functions.Action1;

/**
 * Binds one DeveloperDialog and forwards each value, cast to Void, to cleanCacheAndRestart.
 */
final class DeveloperDialogCleanCacheAction implements Action1 {

    /**
     * Strong reference: the dialog stays reachable for as long as a subscription keeps this
     * action.
     */
    private final DeveloperDialog dialog;

    private DeveloperDialogCleanCacheAction(DeveloperDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(DeveloperDialog dialog) {
        return new DeveloperDialogCleanCacheAction(dialog);
    }

    @Override
    public void call(Object value) {
        // A value that is not a Void throws ClassCastException here.
        dialog.cleanCacheAndRestart((Void) value);
    }
}
