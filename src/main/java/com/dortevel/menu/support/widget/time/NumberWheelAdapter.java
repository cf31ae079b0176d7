/*
 * Maps wheel indexes to number text by adding the index to the minimum, so nothing is stored per
 * item.
 */
package com.dortevel.menu.support.widget.time;

/**
 * Items of a WheelView: the whole numbers from min to max, both included, each shown through a
 * format ("%02d" gives 00, 01, ...). Item index 0 is min.
 */
public class NumberWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumberWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumberWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        // Example: 1 to 31 gives 31 items; a max below min gives 0 or less.
        return maxValue - minValue + 1;
    }

    /**
     * @return the text of the item, or null when the index is outside the range
     */
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // Without a format, the plain decimal text is used.
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    /**
     * The length of the longest item text, used to measure the wheel's width.
     */
    public int getMaximumLength() {
        int length = Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
        // With a format, the formatted 0 is measured too. Example: "%02d" from 1 to 9 gives "01"
        // and "09", length 2.
        return format != null ? Math.max(length, String.format(format, 0).length()) : length;
    }
}
