/*
 * Represents a time of day as an hour and a minute, parsed from strict HH:mm text and ordered
 * chronologically.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import android.support.annotation.NonNull;

import java.util.regex.Pattern;

/**
 * 营业时间点
 *
 */
public class HourMinuteBean implements Comparable<HourMinuteBean> {

    public int hour; // 小时 [必填]
    public int minute; // 分钟(0~59) [必填]

    public HourMinuteBean(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public HourMinuteBean() {
    }

    public static HourMinuteBean valueOf(String str) {
        // Accepts only two-digit hours 00–23 and minutes 00–59: "09:05" gives 9 and 5, while
        // "9:05" or "24:00" throw IllegalArgumentException.
        Pattern p = Pattern.compile("([0-1][0-9]|[2][0-3]):([0-5][0-9])");
        if (!p.matcher(str).matches()) {
            throw new IllegalArgumentException();
        }
        int hour = Integer.parseInt(str.split(":")[0]);
        int minute = Integer.parseInt(str.split(":")[1]);
        return new HourMinuteBean(hour, minute);
    }

    @Override
    public int compareTo(@NonNull HourMinuteBean another) {
        // Compares the hour first, then the minute; e.g. 09:30 against 10:00 gives -1.
        return hour == another.hour && minute == another.minute ? 0 :
                hour < another.hour || hour == another.hour && minute < another.minute ? -1 : 1;
    }
}
