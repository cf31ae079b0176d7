/*
 * Lets an Rx stream trigger SettingModeFragment.savePrintNoteName; emissions serve only as
 * signals, and the action keeps the fragment it was built with.
 */
package com.dortevel.menu.ui.setting;

import rx.functions.Action1;

final class SettingModeSavePrintNoteNameAction implements Action1 {

    /**
     * The emitted value is cast to Void before savePrintNoteName, so only null passes.
     */
    private final SettingModeFragment fragment;

    private SettingModeSavePrintNoteNameAction(SettingModeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new action; with the constructor private, this or from is the only way
     * to build one.
     */
    public static Action1 of(SettingModeFragment fragment) {
        return new SettingModeSavePrintNoteNameAction(fragment);
    }

    /**
     * This is private and builds the same action as of.
     */
    private static Action1 from(SettingModeFragment fragment) {
        return new SettingModeSavePrintNoteNameAction(fragment);
    }


    @Override
    public void call(Object o) {
        // A non-null emission throws ClassCastException here, so savePrintNoteName never sees it.
        fragment.savePrintNoteName((Void) o);
    }

}
