/*
 * Int codes for round-the-clock hours versus hours set by time periods.
 */
package com.dortevel.menu.bean.business.takeout.setting;

public class BusinessTimeType {
    public static final int BUSINESS_24_HOURS = 0; // 24小时营业
    public static final int SET_TIME_SEGMENT = 1; // 设置时间段
}
