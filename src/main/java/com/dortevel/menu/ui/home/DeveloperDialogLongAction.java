package com.dortevel.menu.ui.home;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance forwards each value, cast to Long, to restartAppAfterServerUrlSaved.
 */
final class DeveloperDialogLongAction implements Action1 {

    private static final DeveloperDialogLongAction INSTANCE = new DeveloperDialogLongAction();
    private DeveloperDialogLongAction() { }
    public static Action1 instance() { return INSTANCE; }

    @Override
    public void call(Object value) {
        // A value that is not a Long throws ClassCastException here.
        DeveloperDialog.restartAppAfterServerUrlSaved((java.lang.Long) value);
    }
}
