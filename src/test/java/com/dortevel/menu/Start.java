/*
 * Runs StartScreen through JUnitCore from a plain main method and prints each failure's stack
 * trace to standard error. The process exits with status 0 only when every test passed, and 1
 * otherwise.
 */
package com.dortevel.menu;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): runs StartScreen under Robolectric, which starts the app from its launcher against the
 * cloud stand-in and prints the screen it reaches.
 */
public final class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
