/*
 * Holds areas in a static list, for ordered iteration, and a Long-keyed map, for lookup by id;
 * add, remove and clear change both together.
 */
package com.dortevel.menu.model.cache.table;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.business.dinner.table.AreaBean;

import java.util.ArrayList;

/**
 * 区域缓存
 */
public class AreaCache {

    private static ArrayList<AreaBean> cache = new ArrayList<>();
    private static ArrayMap<Long, AreaBean> idCache = new ArrayMap<>();

    public static ArrayList<AreaBean> getAreas() {
        // Returns the live list, so a caller that edits it also changes the cache.
        return cache;
    }

    public static void add(AreaBean area) {
        cache.add(area);
        idCache.put(area.id, area);
    }

    public static void remove(AreaBean area) {
        cache.remove(area);
        idCache.remove(area.id);
    }

    public static AreaBean getById(int id) {
        // 键为Long，需转换后再查找
        return idCache.get((long) id);
    }


    public static void clear() {
        idCache.clear();
        cache.clear();
    }
}
