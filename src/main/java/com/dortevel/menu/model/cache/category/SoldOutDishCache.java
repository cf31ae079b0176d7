/*
 * Tracks sold-out and limited-quantity records for dishes. Each record is indexed by a key: the
 * trimmed dish_id, or the trimmed name when dish_id is empty. The queries and counters look
 * records up by that key and treat a record as active only while its end is later than the current
 * time. The ordered list set through setSoldOutDishes is kept apart and is not read by the
 * key-based methods.
 */
package com.dortevel.menu.model.cache.category;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SoldOutDishCache {
    private static HashMap<String, SoldOutDishBean> soldOutByKey = new HashMap<String, SoldOutDishBean>();
    private static ArrayList<SoldOutDishBean> soldOutList = new ArrayList<SoldOutDishBean>();

    /**
     * A null bean is ignored, and a later bean with the same key replaces the earlier one.
     */
    public static void putSoldOutDish(SoldOutDishBean soldOutDish) {
        if (soldOutDish != null) {
            if (!TextUtils.isEmpty(soldOutDish.dish_id)) {
                soldOutByKey.put(soldOutDish.dish_id.trim(), soldOutDish);
            } else {
                soldOutByKey.put(soldOutDish.name.trim(), soldOutDish);
            }
        }
    }

    public static ArrayList<SoldOutDishBean> getSoldOutDishes() {
        return soldOutList;
    }

    public static void setSoldOutDishes(ArrayList<SoldOutDishBean> dishes) {
        soldOutList.clear();
        soldOutList.addAll(dishes);
    }

    /**
     * Only this lookup trims the key. isSoldOut, getLeftCount and the counters use the key as
     * given, so a key with surrounding spaces matches here but not there.
     */
    public static SoldOutDishBean getSoldOutDish(String groupKey) {
        return TextUtils.isEmpty(groupKey) ? null : soldOutByKey.get(groupKey.trim());
    }

    public static boolean isSoldOut(String groupKey) {
        // Honours the end time, like getLeftCount and the counters.
        if (groupKey == null) {
            return false;
        }
        SoldOutDishBean soldOutDish = soldOutByKey.get(groupKey);
        if (soldOutDish != null && soldOutDish.end > System.currentTimeMillis()) {
            // Both counts are cast to int before the test, so a left_count of 0.5 truncates to 0
            // and counts as sold out.
            int leftCount = (int) soldOutDish.left_count;
            int clearCount = (int) soldOutDish.clear_count;
            if (leftCount == 0 || clearCount == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Float.MAX_VALUE means no active limit and is returned for an empty key, an unknown key or an
     * expired record.
     */
    public static float getLeftCount(String groupKey) {
    	if(!TextUtils.isEmpty(groupKey)) {
    		SoldOutDishBean soldOutDish = soldOutByKey.get(groupKey);
    		if(soldOutDish != null) {
    			long curTimeMillis = System.currentTimeMillis();
    			if(soldOutDish.end > curTimeMillis) {
    				return soldOutDish.left_count;
    			}
    		}
    		
    	}
    	
        return Float.MAX_VALUE;
    }

    public static void clear() {
        soldOutByKey.clear();
    }

    public static boolean decrementLeftCount(String groupKey, float quantity) {
        if (!TextUtils.isEmpty(groupKey)) {
            SoldOutDishBean soldOutDish = soldOutByKey.get(groupKey);
            if (soldOutDish != null) {
                // The count never goes below zero: with left_count 2, a quantity of 3 changes
                // nothing and returns false, while a quantity of 2 brings it to 0, which isSoldOut
                // then reports.
                if(soldOutDish.end > System.currentTimeMillis() && soldOutDish.left_count >= quantity) {
                	soldOutDish.left_count -= quantity;
                	return true;
                }
            }
        }
        return false;
    }
    
    public static boolean incrementLeftCount(String groupKey, float quantity) {
        if (!TextUtils.isEmpty(groupKey)) {
            SoldOutDishBean soldOutDish = soldOutByKey.get(groupKey);
            if (soldOutDish != null) {
                if(soldOutDish.end > System.currentTimeMillis()) {
                	// No upper bound is applied; expired or unknown records are left untouched and
                	// return false.
                	soldOutDish.left_count += quantity;
                	return true;
                }
            }
        }
        return false;
    }
}
