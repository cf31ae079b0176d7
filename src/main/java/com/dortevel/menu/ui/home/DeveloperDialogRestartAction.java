/*
 * Gives streams one reusable Action1 that calls the static DeveloperDialog.restartApp for each
 * emission, with no dialog bound.
 */
package com.dortevel.menu.ui.home;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance forwards each value, cast to Void, to restartApp.
 */
final class DeveloperDialogRestartAction implements Action1 {

    private static final DeveloperDialogRestartAction INSTANCE = new DeveloperDialogRestartAction();
    private DeveloperDialogRestartAction() { }
    public static Action1 instance() { return INSTANCE; }

    @Override
    public void call(Object value) {
        // Only null passes this cast, because Void has no instances; any other value throws
        // ClassCastException before restartApp runs.
        DeveloperDialog.restartApp((Void) value);
    }
}
