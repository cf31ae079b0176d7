/*
 * Keeps member categories in a static list, which gives their order and positions, and in a map
 * from id used by getCategoryById; the add, set and remove methods update both.
 */
package com.dortevel.menu.model.cache.member;

import com.dortevel.menu.bean.member.MemberCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员分类缓存
 */
public class MemberCategoryCache {

	// 所有会员分类
	private static ArrayList<MemberCategoryBean> categories = new ArrayList<MemberCategoryBean>();

	// 会员分类以id作为键值，便于查询。
	private static HashMap<String, MemberCategoryBean> categoriesById = new HashMap<>();

	/**
	 * 获取会员分类列表
	 * @return
	 */
	public static ArrayList<MemberCategoryBean> getCategories() {
		return categories;
	}

	/**
	 * 该会员分类的序号（index），没有则返回 -1
	 * @param categoryId
	 * @return
	 */
	public static int indexOfCategory(String categoryId) {
		// Linear search by id in list order; with categories a, b, c, searching for c returns 2.
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).id.equals(categoryId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取会员分类
	 * @param position
	 * @return
	 */
	public static MemberCategoryBean getCategoryAt(int position) {
		return categories.get(position);
	}

	/**
	 * 向缓存中添加会员分类
	 * @param category
	 */
	public static void addCategory(MemberCategoryBean category) {

		// Appends without checking for an existing id, so adding the same id twice leaves two list
		// entries but one map entry.
		categories.add(category);
		categoriesById.put(category.id,category);
	}

	/**
	 * 向缓存中添加会员分类
	 * @param categs
	 */
	public static void addCategories(ArrayList<MemberCategoryBean> categs) {
		for (MemberCategoryBean mcb : categs) {
			MemberCategoryCache.addCategory(mcb);
		}
	}

	/**
	 * 用给定的会员分类替换缓存中的全部分类
	 * @param categs
	 */
	public static void setCategories(ArrayList<MemberCategoryBean> categs) {
		// Clears first, so the cache then holds exactly the given categories in their order.
		clear();
		addCategories(categs);
	}

	/**
	 * 设置会员分类
	 * @param position
	 * @param category
	 */
	public static void setCategory(int position, MemberCategoryBean category) {

		categories.set(position, category);
		categoriesById.put(category.id, category);
	}

	/**
	 * 从缓存中删除指定位置的会员分类。
	 * @param position
	 */
	public static void removeCategoryAt(int position) {
		// The category returned by the list removal supplies the id to drop from the map.
		MemberCategoryBean category = categories.remove(position);
		categoriesById.remove(category.id);
	}

	/**
	 * 从缓存中删除指定的会员分类。
	 */
	public static void removeCategory(MemberCategoryBean mcb) {
		// The list removal goes by equals, the map removal by id.
		categories.remove(mcb);
		categoriesById.remove(mcb.id);
	}

	public static MemberCategoryBean getCategoryById(String categoryId) {
		return categoriesById.get(categoryId);
	}
	/**
	 * 类别的总数
	 * @return
	 */
	public static int getCategoryCount() {
		return categories.size();
	}

	/**
	 * 清空缓存。
	 */
	public static void clear() {
		categories.clear();
		categoriesById.clear();
	}


}
