/*
 * Holds the process-wide set of dish categories in two static structures: an ordered list for
 * access by position and a map from id to category for lookup. Adding, replacing and removing
 * through these methods change both structures together. cacheCategory writes only to the map, so
 * a category can be found by id without appearing in the list. getCategories hands out the live
 * list, whose edits do not reach the id map, while copyCategories returns clones.
 */
package com.dortevel.menu.model.cache.category;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.CategoryBean;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryCache {
    /**
     * Positions used by getCategory, setCategory and removeCategoryAt index into this list's
     * order.
     */
    private static ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
    private static HashMap<String, CategoryBean> categoryById = new HashMap<String, CategoryBean>();

    public static ArrayList<CategoryBean> getCategories() {
        return categories;
    }

    /**
     * Builds a new list holding clone() of each cached category in the same order, so callers get
     * copies instead of the shared beans.
     */
    public static ArrayList<CategoryBean> copyCategories() {
        ArrayList<CategoryBean> retArr = new ArrayList<CategoryBean>();
        for (CategoryBean cateBean : categories) {
            retArr.add(cateBean.clone());
        }
        return retArr;
    }

    /**
     * A position outside 0..size-1 gives null instead of throwing; with 3 categories, both 3 and
     * -1 return null.
     */
    public static CategoryBean getCategory(int position) {
        CategoryBean ret = null;
        if (position >= 0 && position < categories.size()) {
            ret = categories.get(position);
        }
        return ret;
    }

    public static void addCategory(CategoryBean category) {
        categories.add(category);
        categoryById.put(category.id, category);
    }

    /**
     * Only the new category's id is written to the map; the entry for the bean that held this slot
     * stays unless its id is the same.
     */
    public static void setCategory(int position, CategoryBean category) {
        categories.set(position, category);
        categoryById.put(category.id, category);
    }

    public static void removeCategoryAt(int position) {
        CategoryBean category = categories.remove(position);
        categoryById.remove(category.id);
    }

    public static void removeCategory(CategoryBean category) {
        categories.remove(category);
        categoryById.remove(category.id);
    }

    /**
     * A null or empty id does nothing. Otherwise the map entry goes first, then only the first
     * list element with that id is removed; the break also stops the loop from reading past the
     * shortened list.
     */
    public static void removeCategoryById(String id) {
        if (!TextUtils.isEmpty(id)) {
            categoryById.remove(id);

            int count = categories.size();
            for (int i = 0; i < count; i++) {
                if (id.equals(categories.get(i).id)) {
                    categories.remove(i);
                    break;
                }
            }
        }
    }

    public static void cacheCategory(CategoryBean category) {
        categoryById.put(category.id, category);
    }

    public static CategoryBean getCategoryById(String categoryId) {
        return categoryById.get(categoryId);
    }

    public static int getCount() {
        return categories.size();
    }

    public static void clear() {
        categories.clear();
        categoryById.clear();
    }
}
