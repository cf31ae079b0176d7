/*
 * Represents each weekday as a single bit and lets the setting screen toggle days in one mask
 * shared by all constants.
 */
package com.dortevel.menu.bean.business.takeout.setting;

/**
 * The days of the week a takeout shop is open. Each day is one bit (Sunday = bit 0, ...,
 * Saturday = bit 6); mask holds the days currently selected in the setting screen.
 */
public enum WeekDayBean {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

    /** The selected days, one bit per day. */
    public static int mask;

    /** This day's bit. */
    public final int value;

    WeekDayBean() {
        // ordinal() gives the bit: TUESDAY is ordinal 2, so its value is 4.
        this.value = 1 << ordinal();
    }

    /**
     * Toggles this day in mask: a selected day is cleared, an unselected one is set.
     */
    public void setWeekDays() {
        mask ^= value;
    }
}
