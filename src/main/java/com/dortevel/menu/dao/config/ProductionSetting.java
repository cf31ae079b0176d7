/*
 * Reads and writes dish-delivery settings in the "SettingInfo" preference file, which PrintSetting
 * also uses, with keys prefixed "PRODUCTION_SETTING_" to avoid clashes. It covers the take-meal
 * announcement text, whether timeout warnings are on, and the timeout in minutes.
 */
package com.dortevel.menu.dao.config;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

/**
 * 传菜设置
 * */
public class ProductionSetting {

	private static final String CONFIG_FILE_NAME = "SettingInfo";

	private static final String TEXT_CONTENT_TAKE_MEALS_VOICE = "PRODUCTION_SETTING_TEXT_CONTENT_TAKE_MEALS_VOICE"; // 播放取餐文字设置
	private static final String ENABLE_TIMEOUT_WARNING = "PRODUCTION_SETTING_ENABLE_TIMEOUT_WARNING"; // 传菜超时提醒是否开启
	private static final String TIMEOUT_WARNING_MINUTES = "PRODUCTION_SETTING_TIMEOUT_WARNING_MINUTES"; // 传菜超时提醒的分钟数

	/**
	 * 获取取餐提醒语
	 */

	public static String getTakeMealsVoiceContent() {
		// The default string is loaded from resources on every call, even when a stored value
		// exists, because it is evaluated as an argument.
		return PreferenceUtils.get(CONFIG_FILE_NAME, TEXT_CONTENT_TAKE_MEALS_VOICE, ResourceUtils.getString(R.string.hint_please_take_meal_from_counter));
	}

	/**
	 * 设置取餐提醒语
	 */
	public static void setTakeMealsVoiceContent(String sTakeMealsVoice) {
		PreferenceUtils.put(CONFIG_FILE_NAME, TEXT_CONTENT_TAKE_MEALS_VOICE, sTakeMealsVoice);
	}

	/**
	 * 获取超时提醒是否开启
	 * */
	public static boolean isEnableTimeoutWarning() {
		return PreferenceUtils.get(CONFIG_FILE_NAME, ENABLE_TIMEOUT_WARNING, true);
	}

	/**
	 * 设置超时提醒是否开启
	 * */
	public static void setEnableTimeoutWarning(boolean isEnableTimeoutWarning) {
		PreferenceUtils.put(CONFIG_FILE_NAME, ENABLE_TIMEOUT_WARNING, isEnableTimeoutWarning);
	}

	/**
	 * 获取传菜超时提醒的分钟数
	 * */
	public static int getTimeoutWarningMinutes() {
		// Defaults to 10 minutes, and the setter stores any int, including zero or negative
		// values, without checking.
		return PreferenceUtils.get(CONFIG_FILE_NAME, TIMEOUT_WARNING_MINUTES, 10);
	}

	/**
	 * 设置传菜超时提醒的分钟数
	 * */
	public static void setTimeoutWarningMinutes(int ntimeoutWarningMinutes) {
		PreferenceUtils.put(CONFIG_FILE_NAME, TIMEOUT_WARNING_MINUTES, ntimeoutWarningMinutes);
	}
}
