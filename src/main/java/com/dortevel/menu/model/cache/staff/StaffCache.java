/*
 * Indexes each added staff record twice, by its id and by its user_id, in two static maps that
 * point at the same object; clear empties both, so the two lookups stay in step.
 */
package com.dortevel.menu.model.cache.staff;

import com.dortevel.menu.bean.basic.staff.StaffBean;

import java.util.HashMap;

/**
 * 店员，用户缓存
 */
public class StaffCache {

    private static HashMap<String, StaffBean> cache = new HashMap<>();

    private static HashMap<String, StaffBean> userCache = new HashMap<>();

    public static void add(StaffBean type) {
        cache.put(type.id, type);
        userCache.put(type.user_id, type);
    }

    public static StaffBean getById(String id) {
        return cache.get(id);
    }

    public static StaffBean getByUserId(String userId) {
        return userCache.get(userId);
    }

    public static void clear() {
        cache.clear();
        userCache.clear();
    }

}
