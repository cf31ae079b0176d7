/*
 * Indexes tables by numeric id and by sn in two static maps kept in step by add and clear.
 */
package com.dortevel.menu.model.cache.table;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.business.dinner.table.TableBean;

/**
 * 餐桌缓存
 */
public class TableCache {

    private static ArrayMap<Long, TableBean> idCache = new ArrayMap<>();
    // key-sn
    private static ArrayMap<String, TableBean> snCache = new ArrayMap<>();

    public static void add(TableBean table) {
        idCache.put(table.id, table);
        snCache.put(table.sn, table);
    }

    public static TableBean getById(String id) {
        try {
            // The id arrives as text; "12" finds key 12L, while null or a non-numeric string such
            // as "abc" makes Long.valueOf throw NumberFormatException, which yields null.
            return idCache.get(Long.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static TableBean getBySn(String sn) {
        return snCache.get(sn);
    }

    public static void clear() {
        idCache.clear();
        snCache.clear();
    }
}
