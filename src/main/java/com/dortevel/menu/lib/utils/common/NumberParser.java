/*
 * Wraps the JDK parse methods after trimming, turning any RuntimeException into 0, including the
 * NullPointerException from a null text. stackTraceToString renders a throwable's trace as text.
 */
package com.dortevel.menu.lib.utils.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Lenient number parsing: blank or bad text gives 0.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static int toInt(String text) {
        try {
            // Only whole numbers in int range parse: "1.5" and "2147483648" both give 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            // Float.parseFloat accepts "NaN" and "Infinity", so those come back as such, not as 0.
            return 0;
        }
    }

    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
