package com.dortevel.menu.ui.home;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance forwards each value, cast to Long, to restartAppAfterDelay.
 */
final class DeveloperDialogLongAltAction implements Action1 {

    private static final DeveloperDialogLongAltAction INSTANCE = new DeveloperDialogLongAltAction();
    private DeveloperDialogLongAltAction() { }
    public static Action1 instance() { return INSTANCE; }

    @Override
    public void call(Object value) {
        // A value that is not a Long throws ClassCastException here.
        DeveloperDialog.restartAppAfterDelay((java.lang.Long) value);
    }
}
