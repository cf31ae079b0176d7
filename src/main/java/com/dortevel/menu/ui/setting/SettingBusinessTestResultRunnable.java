/*
 * Packages a call to SettingBusinessFragment.showTestResult as a Runnable, so the result can be
 * handed to anything that accepts a Runnable and shown later.
 */
package com.dortevel.menu.ui.setting;

final class SettingBusinessTestResultRunnable implements Runnable {

    /**
     * The test result is fixed at construction, so run always reports the flag captured then,
     * whenever it executes.
     */
    private final SettingBusinessFragment owner;

    private final boolean flag;

    private SettingBusinessTestResultRunnable(SettingBusinessFragment owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    /**
     * Each call returns a new runnable; running one twice calls showTestResult twice with the same
     * flag.
     */
    public static Runnable of(SettingBusinessFragment owner, boolean flag) {
        return new SettingBusinessTestResultRunnable(owner, flag);
    }

    /**
     * This is private and builds the same runnable as of.
     */
    private static Runnable from(SettingBusinessFragment owner,
                                 boolean flag) {
        return new SettingBusinessTestResultRunnable(owner, flag);
    }

    @Override
    public void run() {
        // The owner is held by a strong reference, so a queued runnable keeps the fragment
        // reachable until it runs or is dropped.
        owner.showTestResult(flag);
    }

}
