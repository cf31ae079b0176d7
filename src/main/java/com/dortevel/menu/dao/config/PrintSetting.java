/*
 * Reads and writes printing behaviour in the shared "SettingInfo" preference file, whose keys
 * carry a "PrintSetting_" prefix to keep them apart from other settings in that file. The table
 * transfer and batch serving options store a PrintNoteType as its ordinal, and their getters
 * return that int, defaulting to PRINT_DETAIL. The other options are plain booleans. Because
 * ordinals are stored, reordering the PrintNoteType constants would change the meaning of values
 * already saved.
 */
package com.dortevel.menu.dao.config;

import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;

/**
 * 打印设置
 * */
public class PrintSetting {
	private static final String CONFIG_FILE_NAME = "SettingInfo";
	private static final String OPEN_TABLE_PRINT = "PrintSetting_OPEN_TABLE_PRINT"; // 开台是否自动打开钱箱
	private static final String TRANSFER_PRINT_KITCHEN = "PrintSetting_TRANSFER_PRINT_KITCHEN";// 转台后是否打印厨打单
	private static final String TRANSFER_PRINT_PRODUCTION = "PrintSetting_TRANSFER_PRINT_PRODUCTION"; // 转台后是否打印传菜单
	private static final String SERVE_PRINT_KITCHEN = "PrintSetting_SERVE_PRINT_KITCHEN";// 批量起菜之后是否打印厨打单
	private static final String SERVE_PRINT_PRODUCTION = "PrintSetting_SERVE_PRINT_PRODUCTION"; // 批量起菜之后是否打印传菜单
	private static final String WAIT_PRINT_KITCHEN = "PrintSetting_WAIT_PRINT_KITCHEN"; // 保存到待起时是否打印厨打单
	private static final String WAIT_PRINT_PRODUCTION = "PrintSetting_WAIT_PRINT_PRODUCTION"; // 保存到待起时是否打印传菜单
	private static final String CHECKOUT_PRINT_RETURN_DISH = "PrintSetting_CHECKOUT_PRINT_RETURN_DISH";// 结账单退菜是否打印

	/**
	 * 开台是否打印
	 * */
	public static boolean isOpenTablePrint() {
		return PreferenceUtils.get(CONFIG_FILE_NAME, OPEN_TABLE_PRINT, true); // 默认开启开台自动打印钱柜
	}

	/**
	 * 设置开台是否打印
	 * */
	public static void setOpenTablePrint(boolean bAutomaticAwayBox) {
		PreferenceUtils.put(CONFIG_FILE_NAME, OPEN_TABLE_PRINT, bAutomaticAwayBox);
	}

	/**
	 * 获取转台后打印厨打单的设置
	 * */
	public static int getTransferPrintKitchen() {
		// Returns the raw ordinal rather than the enum, so converting it back, e.g. via
		// PrintNoteType.values()[n], is up to the caller. The stored int is not checked against
		// the enum's range.
		return PreferenceUtils.get(CONFIG_FILE_NAME, TRANSFER_PRINT_KITCHEN, PrintNoteType.PRINT_DETAIL.ordinal()); // 默认打印厨打单详细类型
	}

	/**
	 * 设置转台后打印厨打单
	 * */
	public static void setTransferPrintKitchen(PrintNoteType type) {
		// Writes type.ordinal(), so a null type throws before anything is stored.
		PreferenceUtils.put(CONFIG_FILE_NAME, TRANSFER_PRINT_KITCHEN, type.ordinal());
	}

	/**
	 * 获取转台后打印传菜单的设置
	 * */
	public static int getTransferPrintProduction() {
		return PreferenceUtils.get(CONFIG_FILE_NAME, TRANSFER_PRINT_PRODUCTION, PrintNoteType.PRINT_DETAIL.ordinal()); // 默认打印传菜单详细类型
	}

	/**
	 * 设置转台后打印传菜单
	 * */
	public static void setTransferPrintProduction(PrintNoteType type) {
		PreferenceUtils.put(CONFIG_FILE_NAME, TRANSFER_PRINT_PRODUCTION, type.ordinal());
	}

	/**
	 * 获取批量起菜后打印厨打单的设置
	 * */
	public static int getServePrintKitchen() {
		// Uses the same ordinal scheme and PRINT_DETAIL default as the transfer settings.
		return PreferenceUtils.get(CONFIG_FILE_NAME, SERVE_PRINT_KITCHEN, PrintNoteType.PRINT_DETAIL.ordinal());
	}

	/**
	 * 设置批量起菜后打印厨打单
	 * */
	public static void setServePrintKitchen(PrintNoteType type) {
		PreferenceUtils.put(CONFIG_FILE_NAME, SERVE_PRINT_KITCHEN, type.ordinal());
	}

	/**
	 * 获取批量起菜后打印传菜单的设置
	 * */
	public static int getServePrintProduction() {
		return PreferenceUtils.get(CONFIG_FILE_NAME, SERVE_PRINT_PRODUCTION, PrintNoteType.PRINT_DETAIL.ordinal());
	}

	/**
	 * 设置批量起菜后打印传菜单
	 * */
	public static void setServePrintProduction(PrintNoteType type) {
		PreferenceUtils.put(CONFIG_FILE_NAME, SERVE_PRINT_PRODUCTION, type.ordinal());
	}

	/**
	 * 获取保存到待起后是否打印厨打单
	 * */
	public static boolean isWaitPrintKitchen() {
		// The two waiting-list flags are independent booleans: kitchen tickets default to
		// printing, and production tickets default to not printing.
		return PreferenceUtils.get(CONFIG_FILE_NAME, WAIT_PRINT_KITCHEN, true);
	}

	/**
	 * 设置保存到待起后是否打印厨打单
	 * */
	public static void setWaitPrintKitchen(boolean isWaitPrintKitchen) {
		PreferenceUtils.put(CONFIG_FILE_NAME, WAIT_PRINT_KITCHEN, isWaitPrintKitchen);
	}

	/**
	 * 获取保存到待起后是否打印传菜单
	 * */
	public static boolean isWaitPrintProduction() {
		return PreferenceUtils.get(CONFIG_FILE_NAME, WAIT_PRINT_PRODUCTION, false); // 保存到待起时默认不打印传菜单
	}

	/**
	 * 设置保存到待起后是否打印传菜单
	 * */
	public static void setWaitPrintProduction(boolean isWaitPrintProduction) {
		PreferenceUtils.put(CONFIG_FILE_NAME, WAIT_PRINT_PRODUCTION, isWaitPrintProduction);
	}

	/**
	 * 获取结账单退菜时是否打印
	 * */
	public static boolean isCheckoutPrintReturnDish() {
		// Defaults to true until it is explicitly set otherwise.
		return PreferenceUtils.get(CONFIG_FILE_NAME, CHECKOUT_PRINT_RETURN_DISH, true);
	}

	/**
	 * 设置结算单退菜时是否打印
	 * */
	public static void setCheckoutPrintReturnDish(boolean isCheckoutPrintReturnDish) {
		PreferenceUtils.put(CONFIG_FILE_NAME, CHECKOUT_PRINT_RETURN_DISH, isCheckoutPrintReturnDish);
	}
}
