/*
 * Int codes for whether the store is closed or open for business.
 */
package com.dortevel.menu.bean.business.takeout.setting;

public class BusinessStatus {
    public static final int CLOSE = 0; // 关门
    public static final int NORMAL = 1; // 营业
}
