/*
 * Keeps every dish in memory as a static list, an id map and per-category lists keyed by type_id,
 * with queries over them and a few database writes. addDish, updateDish and removeDishes keep all
 * three structures in step, while cacheDish and setDish leave the category lists alone. Page-based
 * loading reads page and dish links through PageDishDBUtils and resolves each dish id against this
 * cache, so the cache must be filled first. When a cook way changes or is removed, matching
 * entries inside each dish's cookways list are edited in memory, and only the affected dishes are
 * saved with DishDBUtils.update.
 */
package com.dortevel.menu.model.cache.category;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.PageDishDBUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DishCache {
    private static ArrayList<DishBean> dishes = new ArrayList<DishBean>();
    private static HashMap<String, DishBean> dishById = new HashMap<String, DishBean>();
    /**
     * Values are the live per-category lists; getDishesByTypeId creates and stores an empty one
     * for any unseen key, null included.
     */
    private static HashMap<String, ArrayList<DishBean>> dishesByTypeId = new HashMap<String, ArrayList<DishBean>>();

    public static ArrayList<DishBean> getDishes() {
        return dishes;
    }

    /**
     * Each dish leaves the list by equality and loses its id entry. It is taken out of its
     * category list only when that list exists, so unknown type ids are skipped.
     */
    public static void removeDishes(Collection<DishBean> dishList) {
        dishes.removeAll(dishList);
        for (DishBean dish : dishList) {
            dishById.remove(dish.id);
            ArrayList<DishBean> typeDishes = dishesByTypeId.get(dish.type_id);
            if( typeDishes != null ) {
                typeDishes.remove(dish);
            }
        }
    }

    /**
     * Keeps only dishes whose type equals DishBean.DISHSET, in list order, in a new list that
     * holds the shared beans.
     */
    public static ArrayList<DishBean> getSaleDishes() {
        ArrayList<DishBean> copyDishes = new ArrayList<DishBean>();
        ArrayList<DishBean> originDishes = getDishes();
        if (originDishes != null) {
            for (int i = 0; i < originDishes.size(); i++) {
                DishBean dish = originDishes.get(i);
                if (dish.type == DishBean.DISHSET) {
                    copyDishes.add(dish);
                }
            }
        }
        return copyDishes;
    }

    public static void addDish(DishBean dish) {
        dishes.add(dish);
        dishById.put(dish.id, dish);

        // Goes through getDishesByTypeId so the category list is created when the first dish of a
        // type arrives.
        getDishesByTypeId(dish.type_id).add(dish);
    }

    public static void cacheDish(DishBean dish) {
        dishById.put(dish.id, dish);
    }

    /**
     * Finds the cached dish with the same id by scanning the list. If the dish exists and its
     * type_id changed, the old bean leaves the old category list and the new one is appended to
     * the new category. If the category is unchanged, the new bean replaces the old one in place
     * so the order holds. An unknown id is appended to both the list and its category, and the id
     * map is written in every case.
     */
    public static void updateDish(DishBean dish) {
        String originTypeId = null;
        int position = -1;
        //查找修改菜品的原分类
        int count = dishes.size();
        for (int i = 0; i < count; i++) {
            DishBean temp = dishes.get(i);
            if (temp.id.equals(dish.id)) {
                originTypeId = temp.type_id;
                position = i;
                break;
            }
        }

        if (position != -1) {
            if (!TextUtils.equals(dish.type_id, originTypeId)) {
                //修改菜品分类
                ArrayList<DishBean> originTypeDishes = getDishesByTypeId(originTypeId);
                // The removal inside the for-each is followed directly by break, so the iterator
                // is never advanced after the list changes.
                for (DishBean temp : originTypeDishes) {
                    if (temp.id.equals(dish.id)) {
                        originTypeDishes.remove(temp);
                        break;
                    }
                }
                getDishesByTypeId(dish.type_id).add(dish);
            } else {
                //未修改菜品分类
                ArrayList<DishBean> categoryDishes = getDishesByTypeId(dish.type_id);
                for (int i = 0; i < categoryDishes.size(); i++) {
                    if (categoryDishes.get(i).id.equals(dish.id)) {
                        categoryDishes.set(i, dish);
                        break;
                    }
                }
            }
            //修改dishes
            dishes.set(position, dish);
        } else {
            dishes.add(dish);
            getDishesByTypeId(dish.type_id).add(dish);
        }
        //修改dishById
        dishById.put(dish.id, dish);
    }

    public static DishBean getDishById(String dishId) {
        return dishById.get(dishId);
    }

    /**
     * Writes only the list slot and the id map; category lists keep whatever bean they held.
     */
    public static void setDish(int position, DishBean dish) {
        dishes.set(position, dish);
        dishById.remove(dish.id);
        dishById.put(dish.id, dish);
    }

    /**
     * Never returns null: a missing key gets a new empty list that is stored, so later adds
     * through the returned list are indexed.
     */
    public static ArrayList<DishBean> getDishesByTypeId(String categoryId) {
        ArrayList<DishBean> saleDishes = dishesByTypeId.get(categoryId);
        if (saleDishes == null) {
            saleDishes = new ArrayList<DishBean>();
            dishesByTypeId.put(categoryId, saleDishes);
        }
        return saleDishes;
    }

    /**
     * A set dish is on the menu when it has at least one group. Any other dish needs
     * is_menu_visible 1 with is_temporary and is_price_variable both 0, so a visible,
     * non-temporary dish with is_price_variable 1 gives false. Empty ids and dishes missing from
     * the cache also give false.
     */
    public static boolean isDishOnMenu(String dishId) {
        if (!TextUtils.isEmpty(dishId)) {
            DishBean dish = getDishById(dishId);
            if (dish != null) {
                return dish.type == DishBean.DISHSET ?
                        (dish.groups != null && dish.groups.size() > 0)
                        : (dish.is_menu_visible == 1 && dish.is_temporary == 0 && dish.is_price_variable == 0);
            }
        }
        return false;
    }

    /**
     * Fetches the page ids linked to cookPageId, then each page's dish links, and returns a clone
     * of every cached dish they name, in page order and then link order. Links to dishes missing
     * from the cache are skipped, and a dish linked on two pages appears twice.
     */
    public static ArrayList<DishBean> loadDishesByCookPageId(MenuDBHelper helper, String cookPageId) {
        ArrayList<DishBean> result = new ArrayList<DishBean>();
        List<String> cookPageIds = PageDishDBUtils.queryCookPageId(helper, cookPageId);
        if (cookPageIds != null && cookPageIds.size() >= 1) {
            for (int i = 0; i < cookPageIds.size(); i++) {
                String currentPageId = cookPageIds.get(i);
                ArrayList<PageDishBean> pageDishList = PageDishDBUtils.queryDishFromCookPage(helper, currentPageId);
                if (pageDishList.size() != 0) {
                    for (int j = 0; j < pageDishList.size(); j++) {
                        PageDishBean pageDish = pageDishList.get(j);
                        DishBean dishBean = DishCache.getDishById(pageDish.dish_id);
                        if (dishBean != null) {
                            result.add(dishBean.clone());// 拷贝新的对象
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void resetLeftCounts() {
        for (DishBean dish : dishes) {
            // Float.MAX_VALUE is the same value SoldOutDishCache.getLeftCount returns when no
            // active limit applies.
            dish.left_count = Float.MAX_VALUE;
        }
    }

    /**
     * 当做法修改时，对应修改包含该做法的菜品
     *
     * @param helper  DBHelper
     * @param cookWay cook way
     */
    public static void updateCookWayInDishes(MenuDBHelper helper, CookWayBean cookWay) {
        List<DishBean> updatedDishes = new ArrayList<DishBean>();

        int dishCount = dishes.size();
        for (int i = 0; i < dishCount; i++) {
            DishBean dishBean = dishes.get(i);
            // Because of the break below, only the first matching cook way in each dish is
            // replaced, and each changed dish is added once.
            int cookWayCount = dishBean.cookways.size();
            for (int j = 0; j < cookWayCount; j++) {
                CookWayBean bean = dishBean.cookways.get(j);
                if (TextUtils.equals(cookWay.id, bean.id)) {
                    dishBean.cookways.set(j, cookWay);
                    updatedDishes.add(dishBean);
                    break;
                }
            }
        }

        DishDBUtils.update(helper, updatedDishes);
    }

    /**
     * 当做法删除时，对应修改包含该做法的菜品
     *
     * @param helper  DBHelper
     * @param cookWays cook ways
     */
    public static void removeCookWaysFromDishes(MenuDBHelper helper, Collection<CookWayBean> cookWays) {
        HashMap<String, CookWayBean> cookWaysMap = new HashMap<String, CookWayBean>();
        for (CookWayBean cookWay : cookWays) {
            cookWaysMap.put(cookWay.id, cookWay);
        }

        List<DishBean> updatedDishes = new ArrayList<DishBean>();
        for (DishBean dishBean : dishes) {
        	boolean isChanged = false;
            for (int j = 0; j < dishBean.cookways.size(); j++) {
                CookWayBean cookWay = dishBean.cookways.get(j);
                // Removing shifts later items left, so j is stepped back to recheck the same
                // index; removing index 1 of [a, b, c] leaves c at index 1.
                if (cookWaysMap.get(cookWay.id) != null) {
                	isChanged = true;
                	dishBean.cookways.remove(j);
                	j--;
                }
            }
            
            if(isChanged) {
            	updatedDishes.add(dishBean);
            }
        }
        // Only dishes that lost at least one cook way are written.
        DishDBUtils.update(helper, updatedDishes);
    }

    public static void clear() {
        dishes.clear();
        dishById.clear();
        dishesByTypeId.clear();
    }

    public static boolean isRecentlyUpdated(String dishId, long lastUpdatedAt) {
        DishBean dish = getDishById(dishId);
        if (dish != null) {
            // A difference under 3000 either way counts as recent: with updated_at 10000,
            // lastUpdatedAt 12500 gives true and 13000 gives false.
            return Math.abs(dish.updated_at - lastUpdatedAt) < 3000;
        } else {
            return false;
        }
    }
}
