package com.dortevel.menu.ui.home;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance forwards each value, cast to Void, to access$3200.
 */
final class DeveloperDialogStartAction implements Action1 {

    private static final DeveloperDialogStartAction INSTANCE = new DeveloperDialogStartAction();
    private DeveloperDialogStartAction() { }
    public static Action1 instance() { return INSTANCE; }

    @Override
    public void call(Object value) {
        DeveloperDialog.access$3200((Void) value);
    }
}
