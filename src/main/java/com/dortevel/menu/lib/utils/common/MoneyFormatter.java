/*
 * Every method funnels into toDecimal, which turns the double into a BigDecimal from its shortest
 * decimal text and rounds it half up. format then strips zeros and prints plain text, while round
 * and toDisplayNumber return the rounded value as a float.
 */
package com.dortevel.menu.lib.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and quantity text as the app shows it: rounded half up to two places (or the scale
 * given), with trailing zeros and a bare point dropped, so 12.50 shows "12.5" and 6.00 shows "6".
 */
public final class MoneyFormatter {

    private static final int MONEY_SCALE = 2;

    private MoneyFormatter() {
    }

    public static String format(double value) {
        return format(value, MONEY_SCALE);
    }

    public static String format(double value, int scale) {
        // 12.505 gives the text "12.505", rounds to 12.51 and prints "12.51"; 60.0 rounds to 60.00
        // and strips to 6E+1, which toPlainString prints as "60".
        BigDecimal decimal = toDecimal(value, scale).stripTrailingZeros();
        // Any zero, whatever its scale, is returned as "0" directly.
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    public static String formatMoney(double value) {
        return format(value);
    }

    public static String formatAmount(double value) {
        return format(value);
    }

    public static String formatFloat(double value) {
        return format(value);
    }

    public static String formatDecimal(double value, int scale) {
        return format(value, scale);
    }

    public static String formatNumber(double value, int scale) {
        return format(value, scale);
    }

    public static String formatWithScale(double value, int scale) {
        return format(value, scale);
    }

    /** Rounds half up to two places, dropping float drift such as 1.2999999. */
    public static float round(float value) {
        return toDecimal(value, MONEY_SCALE).floatValue();
    }

    /** The value rounded to two places as a number, for an input field. */
    public static float toDisplayNumber(double value) {
        return toDecimal(value, MONEY_SCALE).floatValue();
    }

    public static float toDisplayValue(double value) {
        return toDisplayNumber(value);
    }

    /** Goes through the float's decimal text, so 2.675f rounds as 2.675, not as its binary value. */
    private static BigDecimal toDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // BigDecimal cannot parse the text of NaN or infinity, so those count as 0.
            value = 0;
        }
        // A double that round-trips through float unchanged uses the float's shorter text. 1.005f
        // widens to a long binary expansion, but Float.toString gives "1.005", which rounds to
        // 1.01.
        String text = ((double) (float) value) == value ? Float.toString((float) value) : Double.toString(value);
        return new BigDecimal(text).setScale(scale, RoundingMode.HALF_UP);
    }
}
