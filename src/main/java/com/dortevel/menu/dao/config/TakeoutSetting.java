/*
 * Stores takeout business settings as separate values in the "SettingInfo" preference file, each
 * with a setter and a getter that returns a fixed default when nothing is saved. Most values are
 * plain ints, floats or booleans; the time periods are kept as one JSON string and the delivery
 * range type as its enum ordinal. The getters do no validation, so callers receive exactly what
 * was last stored or the default.
 */
package com.dortevel.menu.dao.config;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.takeout.setting.BusinessStatus;
import com.dortevel.menu.bean.business.takeout.setting.BusinessTimeType;
import com.dortevel.menu.bean.business.takeout.setting.DeliveryRangeType;
import com.dortevel.menu.bean.business.takeout.setting.TimePeriodBean;
import com.dortevel.menu.bean.business.takeout.setting.WeekDayBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;

import java.util.List;

/**
 * <p>外卖参数信息</p>
 */
public class TakeoutSetting {

    private static final String CONFIG_FILE_NAME = "SettingInfo";

    /**
     * 记录外卖订单状态
     */
    private static final String TAKEOUT_BUSINESS_STATUS = "TAKEOUT_BUSINESS_STATUS";

    /**
     * 记录外卖营业日
     */
    private static final String TAKEOUT_BUSINESS_DAYS = "TAKEOUT_BUSINESS_DAYS";

    /**
     * 记录外卖营业时间类型，全天或分时
     */
    private static final String TAKEOUT_BUSINESS_TYPES = "TAKEOUT_BUSINESS_TYPES";

    /**
     * 记录外卖营业时间段
     */
    private static final String TAKEOUT_TIME_SEGMENT = "TAKEOUT_TIME_SEGMENT";

    /**
     * 记录外卖起送价
     */
    private static final String TAKEOUT_MIN_SUBTOTAL = "TAKEOUT_MIN_SUBTOTAL";

    /**
     * 记录外卖配送费
     */
    private static final String TAKEOUT_DELIVERY_FEE = "TAKEOUT_DELIVERY_FEE";

    /**
     * 记录外卖配送范围类型
     */
    private static final String TAKEOUT_DELIVERY_RANGE_TYPE = "TAKEOUT_DELIVERY_RANGE_TYPE";

    /**
     * 是否自动接单
     */
    private static final String TAKEOUT_AUTO_ACCEPT_ORDER = "TAKEOUT_AUTO_ACCEPT_ORDER";

    /**
     * 外卖打印方案
     */
    private static final String TAKEOUT_PRINT_SCHEME = "TAKEOUT_PRINT_SCHEME";

    /**
     * 设置外卖订单状态
     *
     * @param status 开启或关闭外卖订单
     */
    public static void setTakeoutBusinessStatus(int status) {
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_BUSINESS_STATUS, status);
    }

    /**
     * 获取外卖营业状态
     */
    public static int getTakeoutBusinessStatus() {
        // Defaults to BusinessStatus.NORMAL until a status is saved.
        return PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_BUSINESS_STATUS, BusinessStatus.NORMAL);
    }

    /**
     * 设置外卖营业日
     */
    public static void setTakeoutBusinessDays(int businessDays) {
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_BUSINESS_DAYS, businessDays);
    }

    /**
     * 获取外卖营业日
     */
    public static int getTakeoutBusinessDays() {
        // Until setTakeoutBusinessDays is called this returns WeekDayBean.mask; afterwards the
        // saved int comes back unchanged.
        return PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_BUSINESS_DAYS, WeekDayBean.mask);
    }

    /**
     * 设置外卖营业时间类型
     */
    public static void setTakeoutBusinessTimeType(int type) {
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_BUSINESS_TYPES, type);
    }

    /**
     * 获取外卖营业时间类型
     */
    public static int getTakeoutBusinessTimeType() {
        // Defaults to BUSINESS_24_HOURS when no type is stored.
        return PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_BUSINESS_TYPES, BusinessTimeType.BUSINESS_24_HOURS);
    }

    /**
     * 设置外卖营业时间段
     */
    public static void setTakeoutTimePeriod(List<TimePeriodBean> periodBeans) {
        // The list is written as one JSON string through JsonUtils and read back by fastjson in
        // getTakeoutTimePeriod, so TimePeriodBean must serialize and parse the same way in both
        // libraries.
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_TIME_SEGMENT, JsonUtils.toJson(periodBeans));
    }

    /**
     * 获取外卖营业时间段
     */
    public static List<TimePeriodBean> getTakeoutTimePeriod() {
        String json = PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_TIME_SEGMENT, (String) null);
        // Returns null, not an empty list, when nothing has been saved.
        return json != null ? JSON.parseArray(json, TimePeriodBean.class) : null;
    }

    /**
     * 设置外卖最低消费起送费
     */
    public static void setTakeoutMinSubtotal(float minSubtotal) {
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_MIN_SUBTOTAL, minSubtotal);
    }

    /**
     * 获取外卖最低消费起送费
     */
    public static float getTakeoutMinSubtotal() {
        // Both money values are kept as float and default to 0.0f.
        return PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_MIN_SUBTOTAL, 0.0f);
    }

    /**
     * 设置外卖配送费
     */
    public static void setTakeoutDeliveryFee(float deliveryFee) {
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_DELIVERY_FEE, deliveryFee);
    }

    /**
     * 获取外卖配送费
     */
    public static float getTakeoutDeliveryFee() {
        return PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_DELIVERY_FEE, 0.0f);
    }

    /**
     * 设置外卖配送范围类型
     */
    public static void setTakeoutDeliveryRangeType(DeliveryRangeType type) {
        // Only the ordinal is saved, so reordering the DeliveryRangeType constants changes what
        // stored values mean; the getter returns that raw int rather than the enum.
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_DELIVERY_RANGE_TYPE, type.ordinal());
    }

    /**
     * 获取外卖配送范围类型
     */
    public static int getTakeoutDeliveryRangeType() {
        // Callers compare the result with ordinal() values; with nothing saved it equals
        // ANY_RANGE.ordinal().
        return PreferenceUtils.get(CONFIG_FILE_NAME,
                TAKEOUT_DELIVERY_RANGE_TYPE, DeliveryRangeType.ANY_RANGE.ordinal());
    }

    /**
     * 设置自动接单
     *
     * @param autoAcceptOrder 是否开启自动接单
     */
    public static void setTakeoutAutoAcceptOrder(boolean autoAcceptOrder) {
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_AUTO_ACCEPT_ORDER, autoAcceptOrder);
    }

    /**
     * 获取是否自动接单
     */
    public static boolean isTakeoutAutoAcceptOrder() {
        // Auto-accept stays off until it is enabled.
        return PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_AUTO_ACCEPT_ORDER, false);
    }

    /**
     * 获取外卖打印方案
     */
    public static int getTakeoutPrintScheme() {
        // Scheme id 0 is returned when no scheme has been saved.
        return PreferenceUtils.get(CONFIG_FILE_NAME, TAKEOUT_PRINT_SCHEME, 0);
    }

    /**
     * 设置外卖打印方案
     *
     * @param schemeId 外卖打印方案
     */
    public static void setTakeoutPrintScheme(int schemeId) {
        PreferenceUtils.put(CONFIG_FILE_NAME, TAKEOUT_PRINT_SCHEME, schemeId);
    }

}
