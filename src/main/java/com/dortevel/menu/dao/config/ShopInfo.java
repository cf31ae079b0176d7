/*
 * Keeps the shop's identity and location in the ShopSettingInfo preference file. Numeric ids
 * default to -1, text fields to the empty string, and the shop name to a string resource. Setting
 * the shop name or id also tags crash reports through Crashlytics when Fabric is running. Discount
 * marking activities are stored as one JSON array: setMarkingActivity checks each entry before
 * writing, and both lookups re-parse the whole array on every call and scan it in order.
 */
package com.dortevel.menu.dao.config;

import com.crashlytics.android.Crashlytics;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Locale;

import junit.framework.Assert;

/**
 * 配置--商家信息
 */
public class ShopInfo {
    private static final String CONFIG_FILE_NAME = "ShopSettingInfo";

    //==========营业信息==========
    private static final String COUNTRY_ID = "COUNTRY_ID";//国家id
    private static final String PROVINCE_ID = "PROVINCE_ID";//省id
    private static final String CITY_ID = "CITY_ID";//市id
    private static final String REGION_ID = "REGION_ID";//区id
    private static final String ADDRESS = "ADDRESS";//商家地址
    private static final String PHONE = "PHONE";//商家电话

    //==========基本信息==========
    private static final String MANAGER = "MANAGER";
    private static final String SHOP_NAME = "RESTAURANTNAME";
    private static final String SHOP_ID = "SHOPID";
    private static final String PAD_NUMBER = "pad_number";
    private static final String MARKING_ACTIVITY = "marking_activity";

    //==========营业信息==========

    /**
     * 获取国家ID
     */
    public static int getCountryID() {
        // All four location ids return -1 until their setter stores a value.
        return PreferenceUtils.getInt(CONFIG_FILE_NAME, COUNTRY_ID, -1);
    }

    /**
     * 设置国家ID
     */
    public static void setCountryID(int countryId) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME, COUNTRY_ID, countryId);
    }

    /**
     * 获取省份ID
     */
    public static int getProvinceID() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME, PROVINCE_ID, -1);
    }

    /**
     * 设置省份ID
     */
    public static void setProvinceID(int provinceID) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME, PROVINCE_ID, provinceID);
    }

    /**
     * 获取城市ID
     */
    public static int getCityID() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME, CITY_ID, -1);
    }

    /**
     * 设置城市ID
     */
    public static void setCityID(int cityID) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME, CITY_ID, cityID);
    }

    /**
     * 获取区ID
     */
    public static int getRegionID() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME, REGION_ID, -1);
    }

    /**
     * 设置区ID
     */
    public static void setRegionID(int regionID) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME, REGION_ID, regionID);
    }

    /**
     * 获取门店地址
     */
    public static String getAddress() {
        return PreferenceUtils.getString(CONFIG_FILE_NAME, ADDRESS, "");
    }

    /**
     * 设置门店地址
     */
    public static void setAddress(String address) {
        PreferenceUtils.putString(CONFIG_FILE_NAME,ADDRESS,address);
    }

    /**
     * 获取门店联系电话
     */
    public static String getPhone() {
        return PreferenceUtils.getString(CONFIG_FILE_NAME,PHONE,"");
    }

    /**
     * 设置门店联系电话
     */
    public static void setPhone(String phone) {
        PreferenceUtils.putString(CONFIG_FILE_NAME,PHONE,phone);
    }

    //==========基本信息==========

    public static String getShopName() {
        // Falls back to the home_title string resource, read on each call, until a name is stored.
        return PreferenceUtils.getString(CONFIG_FILE_NAME, SHOP_NAME, ResourceUtils.getString(R.string.home_title));
    }

    public static void setShopName(String shopName) {
        PreferenceUtils.putString(CONFIG_FILE_NAME, SHOP_NAME, shopName);
        // The value is saved before this check, so it persists whether or not Fabric.isInitialized() is true;
        // only the crash-report key depends on it.
        if (Fabric.isInitialized()) {
            Crashlytics.setString("shop_name",shopName);
        }
    }

    public static String getManager() {
        return PreferenceUtils.getString(CONFIG_FILE_NAME, MANAGER, "");
    }

    public static void setManager(String manager) {
        PreferenceUtils.putString(CONFIG_FILE_NAME, MANAGER, manager);
    }

    public static int getShopID() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME, SHOP_ID, -1);
    }

    public static void setShopID(int shopId) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME, SHOP_ID, shopId);
        if (Fabric.isInitialized()) {
            Crashlytics.setInt("shop_id",shopId);
        }
    }

    public static int getPadNum() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME,PAD_NUMBER, 0);
    }

    /**
     * Zero-pads to at least two digits: 3 gives "03", the default 0 gives "00", 12 stays "12", and
     * 123 is not truncated. Formatting uses the default locale, whose digits appear in the result.
     */
    public static String getPadNumString() {
        return String.format(Locale.getDefault(), "%02d", getPadNum());
    }

    public static void setPadNum(int padNum) {
        // Stored unformatted; getPadNumString applies the two-digit padding on read.
        PreferenceUtils.putInt(CONFIG_FILE_NAME, PAD_NUMBER, padNum);
    }

    /**
     * Every entry must have a discount_size above zero. junit's Assert throws on the first entry
     * that fails, before anything is written, so a bad list leaves the previous value stored. A
     * null list throws NullPointerException in the loop, and an empty one is saved as an empty
     * array.
     */
    public static void setMarkingActivity(List<DiscountMarkingActivityBean> list) {
        for (DiscountMarkingActivityBean bean : list) {
            Assert.assertTrue(bean.discount_size > 0);
        }
        PreferenceUtils.putString(CONFIG_FILE_NAME,MARKING_ACTIVITY, JsonUtils.toJson(list));
    }

    /**
     * Returns the first entry whose id matches, so with duplicate ids the earlier one wins.
     * Returns null when the stored text yields no list or nothing matches.
     */
    public static DiscountMarkingActivityBean getDiscountMarkingActivity(int markingActId) {
        String markingActJson = PreferenceUtils.getString(CONFIG_FILE_NAME, MARKING_ACTIVITY, "");
        List<DiscountMarkingActivityBean> markingActList = JsonUtils.fromJsonArray(markingActJson, DiscountMarkingActivityBean.class);
        if (markingActList != null) {
            for (DiscountMarkingActivityBean markingActivityBean : markingActList) {
                if (markingActivityBean.id == markingActId) {
                    return markingActivityBean;
                }
            }
        }
        return null;
    }

    // 第n份折扣活动
    public static DiscountMarkingActivityBean getNthDiscountMarkingActivity() {
        // Picks the first entry for which isSecondDiscount() is true, parsing the stored array
        // again on every call. The assertion repeats the check made when saving, so an entry
        // written by setMarkingActivity passes it.
        String markingActJson = PreferenceUtils.getString(CONFIG_FILE_NAME, MARKING_ACTIVITY, "");
        List<DiscountMarkingActivityBean> markingActList = JsonUtils.fromJsonArray(markingActJson, DiscountMarkingActivityBean.class);
        if (markingActList != null) {
            for (DiscountMarkingActivityBean markingActivityBean : markingActList) {
                if (markingActivityBean.isSecondDiscount()) {
                    Assert.assertTrue(markingActivityBean.discount_size > 0);
                    return markingActivityBean;
                }
            }
        }
        return null;
    }

}
