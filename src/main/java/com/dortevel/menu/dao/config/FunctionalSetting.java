/*
 * Stores user function settings in the "FunctionalSetting" preference file. For now the only
 * setting is whether the shift handover report prints automatically, which is true when unset.
 */
package com.dortevel.menu.dao.config;

import com.dortevel.menu.lib.utils.common.PreferenceUtils;

/**
 * 功能设置
 * <p>
 * 用来设值和读取改变用户设置的玩意
 * </p>
 */
public class FunctionalSetting {

	private static final String CONFIG_FILE_NAME = "FunctionalSetting";
	// 交班日报是否默认打印
	private static final String AUTO_PRINT_WHEN_SHIFT = "FunctionalSetting_AUTO_PRINT_WHEN_SHIFT";

	/**
	 * 设置 交班日报是否默认打印
	 * */
	public static void setAutoPrintNote(boolean bAutoPrint) {
		PreferenceUtils.put(CONFIG_FILE_NAME, AUTO_PRINT_WHEN_SHIFT, bAutoPrint);
	}

	/**
	 * 获取交班日报是否默认打印设置
	 * */
	public static boolean getAutoPrintNote() {
		return PreferenceUtils.get(CONFIG_FILE_NAME, AUTO_PRINT_WHEN_SHIFT, true); // 默认开启自动打印
	}
}
