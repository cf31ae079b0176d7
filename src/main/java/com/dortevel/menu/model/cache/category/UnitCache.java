/*
 * Holds measurement units in a static list and a map keyed by integer id, which add, remove and
 * set change together. Reads by position go straight to the list, so an out-of-range position
 * throws from ArrayList, while getUnitById returns null for an unknown id.
 */
package com.dortevel.menu.model.cache.category;

import com.dortevel.menu.bean.basic.dish.UnitBean;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitCache {
    private static ArrayList<UnitBean> units = new ArrayList<UnitBean>();
    /**
     * The int passed to getUnitById is autoboxed to Integer to match these keys.
     */
    private static HashMap<Integer, UnitBean> unitById = new HashMap<Integer, UnitBean>();

    public static void addUnit(UnitBean unit) {
        units.add(unit);
        unitById.put(unit.id, unit);
    }

    public static void removeUnitAt(int position) {
        UnitBean unit = units.remove(position);
        unitById.remove(unit.id);
    }

    public static void setUnit(int position, UnitBean unit) {
        // The list and unitById both change; the previous object's id is dropped from unitById.
        UnitBean old = units.set(position, unit);
        unitById.remove(old.id);
        unitById.put(unit.id, unit);
    }

    public static UnitBean getUnit(int position) {
        return units.get(position);
    }

    public static UnitBean getUnitById(int unit_id) {
        return unitById.get(unit_id);
    }

    public static int getCount() {
        return units.size();
    }

    public static ArrayList<UnitBean> getUnits() {
        // Returns the live list; edits made through it skip unitById.
        return units;
    }

    public static void clear() {
        units.clear();
        unitById.clear();
    }
}
