/*
 * Holds one shared static list of cookbook pages that callers read and fill directly and empty
 * with clear().
 */
package com.dortevel.menu.model.cache.menu;

import com.dortevel.menu.bean.menu.CookPageBean;

import java.util.ArrayList;

/**
 * 菜本页面缓存
 */
public class CookPageCache {
	public static ArrayList<CookPageBean> pages = new ArrayList<CookPageBean>();

	/**
	 * 清空缓存。
	 */
	public static void clear() {
		pages.clear();
	}

}
