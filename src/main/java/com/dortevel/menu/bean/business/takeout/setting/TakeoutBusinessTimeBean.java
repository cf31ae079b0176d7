/*
 * Holds takeout business hours: the time type, weekdays, open status and time periods, with
 * helpers that convert weekdays between a bit mask and an index array.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 外卖营业时间段设置
 *
 */
public class TakeoutBusinessTimeBean {

    public int business_time_type; // 0: 24小时营业 1: 设置时间段
    public int[] business_days; // 营业星期 [必填]
    public int status; // 门店营业暂停(1: 营业, 0: 暂停) [必填]
    public List<TimePeriodBean> time_periods = new ArrayList<>(); // 营业时间段 [必填]

    public static int[] parseBusinessDays(int day) {
        int[] result = new int[7];
        int length = 0;
        for (int i = 0; i < 7; i++) {
            // Bit i set means day index i, and only the low seven bits are read; e.g. 37 (binary
            // 100101) gives [0, 2, 5].
            if (((1 << i) & day) != 0) {
                result[length++] = i;
            }
        }
        return Arrays.copyOf(result, length);
    }

    public static int parseBusinessDays(int[] days) {
        int result = 0;
        for (int date : days) {
            // Combines with XOR, so a day listed twice cancels out; an index outside
            // WeekDayBean.values() throws ArrayIndexOutOfBoundsException.
            result ^= WeekDayBean.values()[date].value;
        }
        return result;
    }
}
