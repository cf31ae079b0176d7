/*
 * Models a dish, either a single item or a set meal (type SINGLE or DISHSET), in three forms:
 * fastjson JSON with renamed keys, a table row read by toBean and written by toContentValues, and
 * a spinner entry. Units, cookways and groups are stored in the row as JSON strings and parsed
 * back into lists. toCategoryDishValues builds a separate row linking the dish to its category.
 * clone deep-copies units, cookways and groups, so changes to the copy's lists and items do not
 * reach the original.
 */
package com.dortevel.menu.bean.basic.dish;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 菜品对象
 */
public class DishBean extends BasicDataBean implements SpinnerItem, Serializable, Cloneable {

    /**
     * serialize = true applies to id, sn and spell alike; sn and spell start empty, while id
     * starts null.
     */
    @JSONField(serialize = true)
    public String id, sn = "", spell = "";
    /**
     * toBean and toContentValues ignore this field; the category link is carried by type_id.
     */
    public CategoryBean category;
    public String type_id;
    public String name;
    public String name_en;
    public String image_name; // 菜品图片名称
    public String image; // 菜品图片信息
    @JSONField(name = "image_large")
    public String image_large_url;
    @JSONField(name = "image_medium")
    public String image_medium_url;
    @JSONField(name = "image_small")
    public String image_small_url;
    @JSONField(name = "intro")
    public String detail; // 菜品介绍
    /**
     * These int flags take JSON keys starting with p_ and are stored under plainer column names
     * such as price_variable and disable.
     */
    @JSONField(name = "p_currentprice")
    public int is_price_variable;
    @JSONField(name = "is_weight")
    public int is_weight;
    @JSONField(name = "p_disable")
    public int is_disabled;
    @JSONField(name = "p_cbvisible")
    public int is_menu_visible;
    @JSONField(name = "p_tempdish")
    public int is_temporary;
    @JSONField(name = "p_discountable")
    public int is_discountable;

    public List<UnitPriceBean> units = new ArrayList<>();
    /**
     * Index into units used by getSelectedUnitBean; it is kept out of JSON and defaults to the
     * first unit.
     */
    @JSONField(deserialize = false, serialize = false)
    public int selectUnitPos = 0;
    public List<CookWayBean> cookways = new ArrayList<>();

    /**
     * JSON key parent_dishes; toBean does not read this list and toContentValues does not store
     * it.
     */
    @JSONField(name = "parent_dishes")

    public List<DishBean> dishSetList = new ArrayList<>();
    public static final int SINGLE = 0, DISHSET = 1;
    public int type = SINGLE;//0：单点，1：套餐

    /**
     * Starts at Float.MAX_VALUE and is kept out of JSON and out of the table.
     */
    @JSONField(deserialize = false, serialize = false)
    public float left_count = Float.MAX_VALUE;
    /**
     * JSON key meal; the table keeps it in the groups column as JSON.
     */
    @JSONField(name = "meal")
    public List<Group> groups = new ArrayList<>();

    /**
     * JSON reaches this object only through the department_id and department_name accessors, which
     * write into it, so it must stay non-null.
     */
    @JSONField(deserialize = false, serialize = false)
    public DepartmentBean department = new DepartmentBean();
    public int is_deliverable; // 是否可外卖

    /**
     * Reads the cursor's current row by column name; several names differ from the fields: code to
     * sn, category_id to type_id, second_name to name_en, dish_type to type.
     */
    public static DishBean toBean(Cursor c) {
        DishBean dish = new DishBean();
        dish.id = c.getString(c.getColumnIndexOrThrow("id"));
        dish.sn = c.getString(c.getColumnIndexOrThrow("code"));
        dish.spell = c.getString(c.getColumnIndexOrThrow("spell"));
        dish.type_id = c.getString(c.getColumnIndexOrThrow("category_id"));
        dish.name = c.getString(c.getColumnIndexOrThrow("name"));
        dish.name_en = c.getString(c.getColumnIndexOrThrow("second_name"));
        dish.detail = c.getString(c.getColumnIndexOrThrow("detail"));
        dish.image_name = c.getString(c.getColumnIndexOrThrow("image_name"));
        dish.image = c.getString(c.getColumnIndexOrThrow("image"));
        dish.image_large_url = c.getString(c.getColumnIndexOrThrow("image_large_url"));
        dish.image_medium_url = c.getString(c.getColumnIndexOrThrow("image_medium_url"));
        dish.image_small_url = c.getString(c.getColumnIndexOrThrow("image_small_url"));
        dish.operate_type = c.getInt(c.getColumnIndexOrThrow("operate_type"));
        dish.source_type = c.getInt(c.getColumnIndexOrThrow("source_type"));
        dish.is_price_variable = c.getInt(c.getColumnIndexOrThrow("price_variable"));
        dish.is_weight = c.getInt(c.getColumnIndexOrThrow("weight"));
        dish.is_disabled = c.getInt(c.getColumnIndexOrThrow("disable"));
        dish.is_menu_visible = c.getInt(c.getColumnIndexOrThrow("menu_visible"));
        dish.is_temporary = c.getInt(c.getColumnIndexOrThrow("temporary"));
        dish.is_discountable = c.getInt(c.getColumnIndexOrThrow("discountable"));
        dish.type = c.getInt(c.getColumnIndexOrThrow("dish_type"));
        String groups = c.getString(c.getColumnIndexOrThrow("groups"));
        String units = c.getString(c.getColumnIndexOrThrow("units"));
        String cookways = c.getString(c.getColumnIndexOrThrow("cookways"));
        // One try covers all four parses: if one throws JSONException, the parses after it are
        // skipped and those fields keep their defaults.
        try {
            dish.units = JSON.parseArray(units, UnitPriceBean.class);
            dish.cookways = JSON.parseArray(cookways, CookWayBean.class);
            dish.groups = JSON.parseArray(groups, Group.class);
            dish.department =
                    JsonUtils.parseObject(c.getString(c.getColumnIndexOrThrow("department")), DepartmentBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // parseArray can yield null, for example from a null column, so cookways and groups are
        // reset to empty lists for code that iterates them.
        if (dish.cookways == null) {
            dish.cookways = new ArrayList<>();
        }

        if (dish.groups == null) {
            dish.groups = new ArrayList<>();
        }

        // Read after the try, so a JSON parse failure does not lose the timestamp.
        dish.updated_at = c.getLong(c.getColumnIndexOrThrow("updated_at"));
        return dish;
    }

    /**
     * The cursor must already be on a row; the row under the cursor is read first, then the loop
     * advances until moveToNext returns false.
     */
    public static ArrayList<DishBean> toBeans(Cursor c) {
        ArrayList<DishBean> list = new ArrayList<>();
        do {
            list.add(DishBean.toBean(c));
        } while (c.moveToNext());
        return list;
    }

    @JSONField(serialize = false)
    public boolean isSingle() {
        return type == SINGLE;
    }

    @JSONField(deserialize = false, serialize = false)
    public UnitPriceBean getSelectedUnitBean() {
        // Throws IndexOutOfBoundsException when selectUnitPos is outside units, for example when
        // units is empty.
        return units.get(selectUnitPos);
    }

    @JSONField(deserialize = false, serialize = false)
    public void setSelectedUnitBean(int defaultPos) {
        // Stores an index, not a bean; nothing checks its bounds until getSelectedUnitBean uses
        // it.
        this.selectUnitPos = defaultPos;
    }

    /**
     * A linear scan comparing UnitPriceBean.id; returns the first match, or null when no unit has
     * that id.
     */
    public UnitPriceBean getUnitById(int unitId) {
        Iterator<UnitPriceBean> iterator = units.iterator();
        while (iterator.hasNext()) {
            UnitPriceBean unit = iterator.next();
            if (unitId == unit.id) {
                return unit;
            }
        }
        return null;
    }

    @Override
    public DishBean clone() {
        try {
            // super.clone copies every field by reference; the three lists below are then replaced
            // with element-by-element clones, while dishSetList, category and department stay
            // shared with the original.
            DishBean cloneItem = (DishBean) super.clone();

            cloneItem.units = new ArrayList<UnitPriceBean>();
            for (UnitPriceBean unitPrice : units) {
                cloneItem.units.add(unitPrice.clone());
            }

            cloneItem.cookways = new ArrayList<CookWayBean>();
            for (CookWayBean cw : cookways) {
                cloneItem.cookways.add(cw.clone());
            }

            cloneItem.groups = new ArrayList<Group>();
            for (Group g : groups) {
                cloneItem.groups.add(g.clone());
            }

            return cloneItem;
        } catch (CloneNotSupportedException cnse) {
            throw new RuntimeException(cnse.getMessage());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Dishes are equal when their ids match, whatever their units or cookways; an argument
        // dish with a null id throws NullPointerException.
        if (o != null && o instanceof DishBean) {
            DishBean another = (DishBean) o;
            return another.id.equals(this.id);
        }
        return false;
    }

    /**
     * The units, cookways, groups and department fields are flattened to JSON strings; sn goes to
     * code and type_id to category_id, mirroring toBean.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("code", sn);
        values.put("category_id", type_id);
        values.put("name", name);
        values.put("second_name", name_en);
        values.put("image_name", image_name);
        values.put("image", image);
        values.put("image_large_url", image_large_url);
        values.put("image_medium_url", image_medium_url);
        values.put("image_small_url", image_small_url);
        values.put("detail", detail);
        values.put("units", JsonUtils.toJsonString(units));
        values.put("cookways", JsonUtils.toJsonString(cookways));
        values.put("operate_type", operate_type);
        values.put("spell", spell);
        values.put("price_variable", is_price_variable);
        values.put("weight", is_weight);
        values.put("disable", is_disabled);
        values.put("menu_visible", is_menu_visible);
        values.put("temporary", is_temporary);
        values.put("discountable", is_discountable);
        values.put("dish_type", type);
        values.put("groups", JsonUtils.toJsonString(groups));
        values.put("department", JsonUtils.toJsonString(department));
        values.put("updated_at", updated_at);
        return values;
    }

    // 菜品与所属分类的关联记录
    public ContentValues toCategoryDishValues() {
        ContentValues values = new ContentValues();
        values.put("dish_id", id);
        values.put("category_id", type_id);
        values.put("operate_type", operate_type);
        return values;
    }

    @JSONField(deserialize = true, serialize = false)
    public UnitPriceBean getDefaultUnit() {
        // An empty list throws instead of returning null, so callers get either the first unit or
        // an exception.
        if (units.size() == 0) {
            throw new RuntimeException("unit is empty");
        }

        return units.get(0);
    }

    @JSONField(serialize = false)
    public ArrayList<UnitPriceBean> getUnitsByDeepClone() {
        // Each unit is cloned, so editing the returned list or its items leaves this dish's units
        // unchanged.
        ArrayList<UnitPriceBean> list = new ArrayList<>();
        for (UnitPriceBean unit : units) {
            list.add(unit.clone());
        }
        return list;
    }

    @JSONField(serialize = false)
    public ArrayList<CookWayBean> getCookWaysByDeepClone() {
        // Each cookway is cloned, so surcharges or flags can be changed on the result without
        // touching this dish.
        ArrayList<CookWayBean> list = new ArrayList<>();
        for (CookWayBean cookway : cookways) {
            list.add(cookway.clone());
        }
        return list;
    }

    @JSONField(serialize = false)
    public boolean isUnitRepeated() {
        // Checks each unordered pair once with equalPartial; for 3 units it tries (0,1), (0,2) and
        // (1,2) and stops at the first match, while fewer than two units give false.
        if (units.size() > 1) {
            for (int i = 0; i < units.size() - 1; i++) {
                UnitPriceBean unitBean = units.get(i);
                for (int j = i + 1; j < units.size(); j++) {
                    UnitPriceBean otherUnit = units.get(j);
                    if (unitBean.equalPartial(otherUnit)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @JSONField(name = "department_id")
    public int getDepartmentId() {
        // Reads and writes go through the department object, so a null department throws
        // NullPointerException here and in the other department accessors.
        return department.id;
    }

    @JSONField(name = "department_id")
    public void setDepartmentId(int department_id) {
        this.department.id = department_id;
    }

    @JSONField(name = "department_name")
    public String getDepartmentName() {
        return department.name;
    }

    @JSONField(name = "department_name")
    public void setDepartmentName(String department_name) {
        this.department.name = department_name;
    }

    @Override
    public String toSpinnerName() {
        // The spinner shows the dish's primary name.
        return name;
    }
}
