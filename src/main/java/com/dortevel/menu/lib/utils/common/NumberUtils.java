/*
 * Returns boxed results so that bad input is null instead of 0. Size is tested through BigDecimal,
 * which reads any length of digits without overflowing, and every size-check alias forwards to
 * isTooLarge.
 */
package com.dortevel.menu.lib.utils.common;

import java.math.BigDecimal;

/**
 * Parsing of typed numbers that may be empty, malformed or too large for an int.
 */
public final class NumberUtils {

    private static final BigDecimal INT_MAX = BigDecimal.valueOf(Integer.MAX_VALUE);

    private NumberUtils() {
    }

    /** The int the text gives, or null when it is not an int. */
    public static Integer parseInteger(String text) {
        try {
            // " 42 " gives 42; "2147483648", "4.0" and null give null.
            return Integer.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Integer toInteger(String text) {
        return parseInteger(text);
    }

    /** The float the text gives, or null when it is not a number. */
    public static Float parseFloat(String text) {
        try {
            return Float.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when the text is a number whose value is beyond the int range. */
    public static boolean isTooLarge(String text) {
        BigDecimal value = toDecimal(text);
        // The test is on the absolute value, so "2147483648", "-2147483648" and "1e10" are all too
        // large; text that is not a number gives false.
        return value != null && value.abs().compareTo(INT_MAX) > 0;
    }

    public static boolean isIntegerTooLarge(String text) {
        return isTooLarge(text);
    }

    public static boolean isIntegerOverflow(String text) {
        return isTooLarge(text);
    }

    public static boolean isFloatTooLarge(String text) {
        return isTooLarge(text);
    }

    public static boolean isOverflow(String text) {
        return isTooLarge(text);
    }

    private static BigDecimal toDecimal(String text) {
        try {
            // BigDecimal accepts a sign, decimals and an exponent; anything else, or null, gives
            // null.
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
