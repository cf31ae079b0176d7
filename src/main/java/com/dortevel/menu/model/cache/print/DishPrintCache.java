/*
 * Keeps dish print settings in one static map keyed by dish_id, shared by every caller in the
 * process; a later entry with the same dish_id replaces the earlier one, and get returns null for
 * a dish never added or already removed.
 */
package com.dortevel.menu.model.cache.print;

import com.dortevel.menu.bean.basic.print.DishPrintBean;

import java.util.HashMap;
import java.util.List;

/**
 * 菜品打印缓存
 */
public class DishPrintCache {

    private static HashMap<String, DishPrintBean> cache = new HashMap<>();

    public static void add(DishPrintBean dishPrintSpec) {
        cache.put(dishPrintSpec.dish_id, dishPrintSpec);
    }

    public static void addAll(List<DishPrintBean> dishPrintSpecs) {
        for (DishPrintBean dishPrintSpec : dishPrintSpecs) {
            cache.put(dishPrintSpec.dish_id, dishPrintSpec);
        }
    }

    public static void remove(String dish_id) {
        cache.remove(dish_id);
    }

    public static void clear() {
        cache.clear();
    }

    public static DishPrintBean get(String dish_id) {
        return cache.get(dish_id);
    }


}
