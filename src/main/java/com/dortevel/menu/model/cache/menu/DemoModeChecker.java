/*
 * Builds the page sequence of one cookbook from the database into static state: the page list, the
 * category list, and each category's starting index in the page list. loadCookbook sets the
 * current id and appends to these collections, so clear() should run before another cookbook is
 * loaded. When cover pages exist, it also builds a category-index page from the cover template in
 * TemplateCache, which must be loaded first.
 */
package com.dortevel.menu.model.cache.menu;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.dao.utils.BookCategoryDBUtils;
import com.dortevel.menu.dao.utils.CookPageDBUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保存当前菜本的页面与分类数据
 */
public class DemoModeChecker {

	/** 当前正在操作的菜本id */
	private static String cookbookId = "";
	/** 当前菜本所有页面 */
	private static ArrayList<CookPageBean> pages = new ArrayList<CookPageBean>();
	/** 当前菜本分类所在位置 */
	private static HashMap<String, Integer> categoryPositions = new HashMap<>();
	/** 当前菜本所含分类 */
	private static ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();

	public static ArrayList<CookPageBean> getPages() {
		return pages;
	}

	public static HashMap<String, Integer> getCategoryPositions() {
		return categoryPositions;
	}

	public static ArrayList<CategoryBean> getCategories() {
		return categories;
	}
	/** 判断当前是否为精美封面 */
	public static boolean isCoverCookbook() {
		// True only when the current cookbook id equals this fixed id.
		return "1426666391701".equals(cookbookId);
	}

	/** 清空 */
	public static void clear() {
		pages.clear();
		categoryPositions.clear();
		categories.clear();
		cookbookId = "";
	}

	/** 获取当前菜本ID */
	public static String getCookbookId() {
		return cookbookId;
	}

	/** 读取菜本内容 */
	public static void loadCookbook(Context context, String id) {
		cookbookId = id;
		// 封面页
		ArrayList<CookPageBean> coverPages = CookPageDBUtils.queryCoverPageByCookBookID(ZimeApp.getDbHelper(), id);
		if (coverPages != null && coverPages.size() > 0) {

			CategoryBean coverCategory = new CategoryBean();
			// The built cover category gets a fixed id and position 0, so it leads both the
			// category list and the page list.
			coverCategory.id = "726378494";
			coverCategory.seqno = 0;
			coverCategory.first_name = context.getString(R.string.cover);
			categoryPositions.put(coverCategory.id, 0);
			categories.add(coverCategory);
			pages.addAll(coverPages);
			// 分类页
			categories.addAll(BookCategoryDBUtils.queryCookBookAllCategory(ZimeApp.getDbHelper(), id));
			CookPageBean cookPage = new CookPageBean();
			cookPage.cookbook_id = id;
			// The JSON lists every category, including the cover category just added at index 0.
			cookPage.content = categoriesToJson(categories);
			cookPage.template_page_id = TemplateCache.getCoverTemplate().templatePage_id;
			cookPage.type = 3;
			pages.add(cookPage);
		} else {
			// 没有封面页的菜本的处理
			categories = BookCategoryDBUtils.queryCookBookAllCategory(ZimeApp.getDbHelper(), id);
		}
		// 菜品内容页
		int len = categories.size();
		// With cover pages, starts at 1, so the cover category gets no content pages and no
		// position entry here.
		for(int i = (coverPages != null && coverPages.size() > 0) ? 1 : 0; i < len; i++) {
			CategoryBean category = categories.get(i);
			ArrayList<CookPageBean> categoryPages = CookPageDBUtils.queryCookPageListByIDAndCategory
					(ZimeApp.getDbHelper(), id, category);
			// The start index is the page count before this category's pages. With 2 cover pages
			// plus the index page, the first real category starts at 3; if it has 4 pages, the
			// next starts at 7.
			categoryPositions.put(categories.get(i).id, pages.size());
			pages.addAll(categoryPages);
		}
	}

	/** 将分类转换为json文件 */
	private static String categoriesToJson(ArrayList<CategoryBean> categoryList) {
		JSONArray ccArray = new JSONArray();
		for (int j = 0; j < categoryList.size(); j++) {
			JSONObject ccJsonObject = new JSONObject();
			ccJsonObject.put("name_cn", categoryList.get(j).first_name);
			ccJsonObject.put("name_en", categoryList.get(j).second_name);
			ccJsonObject.put("seqno", categoryList.get(j).seqno);
			// Uses the static id set at the start of loadCookbook, so this method must run after
			// that assignment.
			ccJsonObject.put("cookbook_id", cookbookId);
			ccArray.add(ccJsonObject);
		}
		return ccArray.toJSONString();
	}
}
