/*
 * Stores cook way types as a static ordered list and an id map, which the add, replace and remove
 * methods change together. getCookWayType checks positions against the list size itself, while
 * setCookWayType and removeCookWayTypeAt rely on ArrayList's own index checks.
 */
package com.dortevel.menu.model.cache.category;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;

import java.util.ArrayList;
import java.util.HashMap;

public class CookWayTypeCache {
    private static ArrayList<CookWayTypeBean> cookWayTypes = new ArrayList<CookWayTypeBean>();
    private static HashMap<String, CookWayTypeBean> cookWayTypeById = new HashMap<String, CookWayTypeBean>();

    /**
     * An out-of-range position throws a RuntimeException naming it; with five types, position 5
     * gives "index out of range:5". Compare CategoryCache.getCategory, which returns null.
     */
    public static CookWayTypeBean getCookWayType(int position) {
        if (position >= 0 && position < cookWayTypes.size()) {
            return cookWayTypes.get(position);
        } else {
            throw new RuntimeException("index out of range:" + position);
        }
    }

    public static void addCookWayType(CookWayTypeBean cookType) {
        cookWayTypes.add(cookType);
        cookWayTypeById.put(cookType.id, cookType);
    }

    /**
     * The map entry for the new bean's id is replaced; the bean that held this position before
     * keeps its map entry if its id differs.
     */
    public static void setCookWayType(int position, CookWayTypeBean cookWayType) {
        cookWayTypes.set(position, cookWayType);
        cookWayTypeById.remove(cookWayType.id);
        cookWayTypeById.put(cookWayType.id, cookWayType);
    }

    public static void removeCookWayTypeAt(int position) {
        CookWayTypeBean cookWayType = cookWayTypes.remove(position);
        cookWayTypeById.remove(cookWayType.id);
    }

    /**
     * Null or empty ids are ignored. Otherwise the map entry goes and the first list element with
     * that id is removed, stopping at once so the loop never indexes past the shrunk list.
     */
    public static void removeCookWayTypeById(String id) {
        if (!TextUtils.isEmpty(id)) {
            cookWayTypeById.remove(id);

            int count = cookWayTypes.size();
            for (int i = 0; i < count; i++) {
                if (id.equals(cookWayTypes.get(i).id)) {
                    cookWayTypes.remove(i);
                    break;
                }
            }
        }
    }

    public static CookWayTypeBean getCookWayTypeById(String cookWayTypeId) {
        return cookWayTypeById.get(cookWayTypeId);
    }

    public static int countCookWayTypes() {
        return cookWayTypes.size();
    }

    /**
     * Returns the live list; changes made through it do not reach cookWayTypeById.
     */
    public static ArrayList<CookWayTypeBean> getCookWayTypes() {
        return cookWayTypes;
    }

    public static void clear() {
        cookWayTypes.clear();
        cookWayTypeById.clear();
    }
}
