/*
 * Keeps cookbook state in the "ShopSettingInfo" preference file: which cookbook is in use and
 * which is being edited, plus each cookbook's sync time, page and category sequence positions and
 * a record flag. Per-cookbook values use keys formed by appending the cookbook id to a prefix, so
 * each cookbook gets its own entry under the same prefix. The in-use id falls back to the demo
 * cookbook id when no one is logged in or nothing is stored.
 */
package com.dortevel.menu.dao.config;

import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.PreferenceUtils;
import com.dortevel.menu.model.cache.menu.DemoModeChecker;

/**
 * 存储菜谱信息
 * */
public class CookBookInfo {
	private static final String CONFIG_FILE_NAME = "ShopSettingInfo";

	public static final String DEMO_MENU_ID = "1426666391701";// 演示菜谱ID
	static final String COOKBOOKID_IN_USE = "COOKBOOKID_IN_USE";// 当前使用的菜谱id
	static final String COOKBOOK_EDIT_RECORD = "COOKBOOK_EDIT_RECORD";
	static final String COOKBOOKID_EDIT = "COOKBOOKID_EDIT";// 编辑中的菜谱id
	static final String COOKBOOK_LAST_SYNC_TIME = "COOKBOOK_LAST_SYNC_TIME";// 菜谱上次同步的时标
	static final String COOKPAGE_SQENO = "COOKPAGE_SQENO";
	static final String COOKCATEGORY_SQENO = "COOKCATEGORY_SQENO";

	/**
	 * 获取当前的菜谱ID
	 */
	public static String getUseCookBookID() {
		// The login check comes first, so a stored id is ignored while the access token is empty.
		if (TextUtils.isEmpty(UserInfo.getAccessToken())) {
			// 如果没登录显示演示菜谱
			return DEMO_MENU_ID;
		}

		String sid = PreferenceUtils.get(CONFIG_FILE_NAME, COOKBOOKID_IN_USE, "");
		// A null or empty stored value also maps to the demo id, so this method never returns an
		// empty string.
		if (TextUtils.isEmpty(sid)) {
			sid = DEMO_MENU_ID;
		}
		return sid;
	}

	/**
	 * 设置当前使用的菜谱ID
	 */
	public static void setUseCookBookID(String sCookBookID) {
		PreferenceUtils.put(CONFIG_FILE_NAME, COOKBOOKID_IN_USE, sCookBookID);
	}

	/**
	 * 获取当前编辑的菜谱ID
	 */
	public static String getEditCookBookID() {
		// Unlike the in-use id, no fallback applies here: this returns "" when nothing is being
		// edited.
		return PreferenceUtils.get(CONFIG_FILE_NAME, COOKBOOKID_EDIT, "");
	}

	/**
	 * 设置当前编辑的菜谱ID
	 */
	public static void setEditCookBookID(String sCookBookID) {
		PreferenceUtils.put(CONFIG_FILE_NAME, COOKBOOKID_EDIT, sCookBookID);
	}

	/**
	 * 获取指定菜谱上次同步到的时标
	 * 
	 * @param sCookBookId
	 */
	public static long getCookBookLastSyncTime(String sCookBookId) {
		// The key is the prefix plus the id, e.g. "COOKBOOK_LAST_SYNC_TIME1426666391701" for the
		// demo cookbook. It returns -1 when no time has been stored for that cookbook.
		return PreferenceUtils.get(CONFIG_FILE_NAME, COOKBOOK_LAST_SYNC_TIME + sCookBookId, -1L);
	}

	/**
	 * 获取当前菜谱id
	 */
	public static String getCurrentShowCookBookID() {
		// Delegates entirely to DemoModeChecker and does not read this class's preferences.
		return DemoModeChecker.getCookbookId();
	}

	/**
	 * 设置菜谱的最后一次延迟更新时标
	 * 
	 * @param sCookBookId
	 * @param lCookBookLastSyncTime
	 */
	public static void setCookBookLastSyncTime(String sCookBookId, long lCookBookLastSyncTime) {
		PreferenceUtils.put(CONFIG_FILE_NAME, COOKBOOK_LAST_SYNC_TIME + sCookBookId, lCookBookLastSyncTime);
	}

	/**
	 * 设置菜谱最后一次同步的页位置
	 * 
	 * @param sCookBookId
	 * @param sSqeno
	 */
	public static void setCookPageSeqno(String sCookBookId, String sSqeno) {
		PreferenceUtils.put(CONFIG_FILE_NAME, COOKPAGE_SQENO + sCookBookId, sSqeno);

	}

	/**
	 * 获取菜谱最后一次同步的页位置
	 * 
	 * @param sCookBookId
	 */
	public static String getCookPageSeqnoByID(String sCookBookId) {
		return PreferenceUtils.get(CONFIG_FILE_NAME, COOKPAGE_SQENO + sCookBookId, "");

	}

	/**
	 * 设置菜谱最后一次同步的分类位置
	 * 
	 * @param sCookBookId
	 * @param sSqeno
	 */
	public static void setCookCategorySeqno(String sCookBookId, String sSqeno) {
		PreferenceUtils.put(CONFIG_FILE_NAME, COOKCATEGORY_SQENO + sCookBookId, sSqeno);
	}

	/**
	 * 获取菜谱最后一次同步的分类位置
	 * 
	 * @param sCookBookId
	 */
	public static String getCookCategorySeqnoByID(String sCookBookId) {
		return PreferenceUtils.get(CONFIG_FILE_NAME, COOKCATEGORY_SQENO + sCookBookId, "");

	}

	/**
	 * 设置菜谱是否记录过删除位置
	 * 
	 * @param sCookBookId
	 * @param bRecord
	 */
	public static void setCookBookRecord(String sCookBookId, boolean bRecord) {
		PreferenceUtils.put(CONFIG_FILE_NAME, COOKBOOK_EDIT_RECORD + sCookBookId, bRecord);

	}

	/**
	 * 获取菜谱是否记录过删除位置
	 * 
	 * @param sCookBookId
	 */
	public static boolean getCookBookRecord(String sCookBookId) {
		return PreferenceUtils.get(CONFIG_FILE_NAME, COOKBOOK_EDIT_RECORD + sCookBookId, false);
	}
}
