/*
 * Keeps the cook ways in one ordered list plus three static indexes: by id, by name, and grouped
 * per type id. addCookWay and updateCookWay keep all four in step, and removeCookWays takes the
 * given beans out of each. cacheCookWay fills only the id and name maps, so those lookups work for
 * beans kept out of the list. Lookups return the shared beans and lists, not copies.
 */
package com.dortevel.menu.model.cache.category;

import com.dortevel.menu.bean.basic.dish.CookWayBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class CookWayCache {
    private static ArrayList<CookWayBean> cookWays = new ArrayList<CookWayBean>();
    private static HashMap<String, CookWayBean> cookWayById = new HashMap<String, CookWayBean>();
    /**
     * Each value is the live list of cook ways sharing a type_id, created when the first cook way
     * of that type is added.
     */
    private static HashMap<String, ArrayList<CookWayBean>> cookWaysByTypeId = new HashMap<String, ArrayList<CookWayBean>>();
    /**
     * Keyed by name, so two cook ways with the same name leave only the later one here.
     */
    private static HashMap<String, CookWayBean> cookWayByName = new HashMap<String, CookWayBean>();

    public static ArrayList<CookWayBean> getCookWays() {
        return cookWays;
    }

    /**
     * The list is filtered with removeAll before the maps are touched. Each bean is then taken out
     * of its type group, which must already exist in cookWaysByTypeId for its type_id.
     */
    public static void removeCookWays(Collection<CookWayBean> cookWayList) {
        cookWays.removeAll(cookWayList);
        for (CookWayBean cookWay : cookWayList) {
            cookWayById.remove(cookWay.id);
            cookWayByName.remove(cookWay.name);
            cookWaysByTypeId.get(cookWay.type_id).remove(cookWay);
        }
    }

    public static void addCookWay(CookWayBean cookWay) {
        cookWays.add(cookWay);
        cookWayById.put(cookWay.id, cookWay);
        cookWayByName.put(cookWay.name, cookWay);
        if (cookWaysByTypeId.containsKey(cookWay.type_id)) {
            cookWaysByTypeId.get(cookWay.type_id).add(cookWay);
        } else {
            ArrayList<CookWayBean> typeCookWays = new ArrayList<CookWayBean>();
            typeCookWays.add(cookWay);
            cookWaysByTypeId.put(cookWay.type_id, typeCookWays);
        }
    }

    public static ArrayList<CookWayBean> getCookWaysByTypeId(String type_id) {
        // An unknown type id gets a fresh empty list that is not stored, so adding to it registers
        // nothing.
        return cookWaysByTypeId.containsKey(type_id) ? cookWaysByTypeId.get(type_id) : new ArrayList<CookWayBean>();
    }

    public static void cacheCookWay(CookWayBean cookWay) {
        cookWayById.put(cookWay.id, cookWay);
        cookWayByName.put(cookWay.name, cookWay);
    }

    /**
     * Replaces the bean with the same id at its existing position, or appends it when no id
     * matches. The old bean then leaves its type group and the new one joins the group for its
     * current type_id, so a type change moves it between groups. For names, the name held by the
     * previous id entry is dropped first; renaming "a" to "b" removes key "a" before putting "b".
     */
    public static void updateCookWay(CookWayBean cookWay) {
        //cookway
        int size = cookWays.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            CookWayBean item = cookWays.get(i);
            if (item.id.equals(cookWay.id)) {
                position = i;
                break;
            }
        }
        CookWayBean old = null;
        if (position == -1) {
            cookWays.add(cookWay);
        } else {
            old = cookWays.get(position);
            cookWays.set(position, cookWay);
        }
        //type id
        if (old != null && cookWaysByTypeId.containsKey(old.type_id)) {
            cookWaysByTypeId.get(old.type_id).remove(old);
        }
        if (!cookWaysByTypeId.containsKey(cookWay.type_id)) {
            cookWaysByTypeId.put(cookWay.type_id, new ArrayList<CookWayBean>());
        }
        cookWaysByTypeId.get(cookWay.type_id).add(cookWay);
        //id
        CookWayBean previous = cookWayById.remove(cookWay.id);
        cookWayById.put(cookWay.id, cookWay);
        //name
        cookWayByName.remove(previous != null ? previous.name : cookWay.name);
        cookWayByName.put(cookWay.name, cookWay);
    }


    public static CookWayBean getCookWayById(String cookWayId) {
        return cookWayById.get(cookWayId);
    }

    public static CookWayBean getCookWayByName(String cookWayName) {
        return cookWayByName.get(cookWayName);
    }

    /**
     * True if either the id or the name is already indexed, so a bean with a new id but a taken
     * name still counts as present.
     */
    public boolean hasCookWay(CookWayBean cookWay) {
        return cookWayById.get(cookWay.id) != null || cookWayByName.get(cookWay.name) != null;
    }

    public static void clear() {
        cookWays.clear();
        cookWayById.clear();
        cookWayByName.clear();
        cookWaysByTypeId.clear();
    }
}
