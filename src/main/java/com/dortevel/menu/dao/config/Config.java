/*
 * Reads and writes app-level settings in the "config" preference file: the server host, the menu
 * V3 address, the web management URL, the first-sync-after-install flag and the theme. Each getter
 * supplies its own default when nothing has been stored, so a setter is only needed to override
 * that default.
 */
package com.dortevel.menu.dao.config;

import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.PreferenceUtils;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.support.theme.ThemeMode;

/**
 * 系统配置介绍 目前配制信息有:IP地址，端口号
 */
public class Config {
	private static final String CONFIG = "config";
	private static final String BASE_URL = "baseURL";

	// 本地更菜
	private static final String MENUS_V3 = "menusV3";
	private static final String WEB_MANAGE_SYS = "WEB_MANAGE_SYS";
	private static final String SYNC_DATA_AFTER_INSTALL = "sync_data_after_install_24";
	// 用于本地更菜，安装后第一次同步所有基础资料的时标志用
	public static final int VERSION_CODE_FOR_SYNC_DATA = 1361;
	private static final String THEME = "theme";

	/**
	 * These are field names for crash reports, not the values themselves.
	 */
	public static final String CRASHLYTICS_USER_ID = "user_id";
	public static final String CRASHLYTICS_USER_NAME = "user_name";
	public static final String CRASHLYTICS_SHOP_ID = "shop_id";
	public static final String CRASHLYTICS_SHOP_NAME = "shop_name";
	public static final String CRASHLYTICS_DEBUG = "debug";

	/**
	 * 获取build_id
	 * */
	public static String buildId() {
		// Returns the current time in milliseconds as text, so each call yields a new id rather
		// than a fixed build value.
		return "" + System.currentTimeMillis();
	}

	/**
	 * 获取服务器连接相关信息 服务器IP地址和服务器端口
	 */
	public static String getServerHost() {
		return PreferenceUtils.get(CONFIG, BASE_URL, ZimeURL.SERVER_IP_PORT);
	}

	public static String getMenusV3() {
		return PreferenceUtils.get(CONFIG, MENUS_V3, ZimeURL.MenuV3.MENU_V3);
	}

	public static String getWebManageSysUrl() {
		// Defaults to null, so callers must handle an unset URL.
		return PreferenceUtils.get(CONFIG, WEB_MANAGE_SYS, null);
	}

	/**
	 * 设置服务器连接相关信息 服务器IP地址和服务器端口
	 */
	public static void setBaseURL(String value) {
		PreferenceUtils.put(CONFIG, BASE_URL, value);
	}

	/**
	 * 设置菜单V3地址
	 */
	public static void setMenusV3(String value) {
		PreferenceUtils.put(CONFIG, MENUS_V3, value);
	}

	/**
	 * 设置web后台管理系统Url地址
	 * */
	public static void setWebManageSysUrl(String value) {
		PreferenceUtils.put(CONFIG, WEB_MANAGE_SYS, value);
	}

	public static boolean isSyncDataAfterInstall() {
		// Returns true until setSyncDataAfterInstall(false) has been stored.
		return PreferenceUtils.get(CONFIG, SYNC_DATA_AFTER_INSTALL, true);
	}

	public static void setSyncDataAfterInstall(boolean isSync) {
		PreferenceUtils.put(CONFIG, SYNC_DATA_AFTER_INSTALL, isSync);
	}

	public static void setTheme(int n) {
		PreferenceUtils.put(CONFIG, THEME, n);
	}
	public static int getTheme() {
		// The theme is stored as an int and falls back to ThemeMode.LIGHT when unset.
		return PreferenceUtils.get(CONFIG, THEME, ThemeMode.LIGHT);
	}
	
	/**
	 * 获取是否为DEBUG版本
	 * */
	public static boolean isDebugVersion() {
		// 构建类型固定为 production
		return !TextUtils.equals("production", "production");
	}
}
