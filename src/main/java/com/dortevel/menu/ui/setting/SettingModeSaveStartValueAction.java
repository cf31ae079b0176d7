/*
 * Lets an Rx stream trigger SettingModeFragment.saveStartValue; emissions serve only as signals,
 * and the action keeps the fragment it was built with.
 */
package com.dortevel.menu.ui.setting;

import rx.functions.Action1;

final class SettingModeSaveStartValueAction implements Action1 {

    /**
     * The emitted value is cast to Void, so only null passes. Any other object throws
     * ClassCastException.
     */
    private final SettingModeFragment fragment;

    private SettingModeSaveStartValueAction(SettingModeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new action; with the constructor private, this or from is the only way
     * to build one.
     */
    public static Action1 of(SettingModeFragment fragment) {
        return new SettingModeSaveStartValueAction(fragment);
    }

    /**
     * This is private and builds the same action as of.
     */
    private static Action1 from(SettingModeFragment fragment) {
        return new SettingModeSaveStartValueAction(fragment);
    }


    @Override
    public void call(Object o) {
        // The fragment method runs on whatever thread emits, because nothing here switches
        // threads.
        fragment.saveStartValue((Void) o);
    }

}
