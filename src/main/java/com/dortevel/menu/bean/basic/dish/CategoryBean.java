/*
 * Converts a dish category between three forms: fastjson JSON with renamed keys, a database row
 * read by toBean and written by toContentValues, and a spinner entry. Cursor column indexes are
 * looked up on the first toBean call and kept in static fields that all later calls share. The
 * hide flag is a boolean in memory but an int 0/1 in JSON and in the table. Equality and hashing
 * use only id.
 */
package com.dortevel.menu.bean.basic.dish;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 餐饮项目－－品类对象
 */
@SuppressWarnings("serial")
public class CategoryBean extends BasicDataBean
        implements SpinnerItem, Serializable, Cloneable {

    public int seqno;
    public String id = "";

    /**
     * The JSON key category_id maps to code, not to id; category_cn and category_en map to the two
     * names.
     */
    @JSONField(name = "category_id")
    public String code = "";
    @JSONField(name = "category_cn")
    public String first_name = "";
    @JSONField(name = "category_en")
    public String second_name = "";

    /**
     * In the table this list is stored as one JSON string in the served_market column.
     */
    public List<MarketBean> served_markets = new ArrayList<>();

    /**
     * Kept out of direct JSON mapping; the getHide/setHide pair carries it as an int under the key
     * hide.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean hide;
    /**
     * Not in JSON and not stored by toContentValues; toBean leaves the default empty
     * DepartmentBean here.
     */
    @JSONField(deserialize = false, serialize = false)
    public DepartmentBean department = new DepartmentBean();

    // 列索引只在第一次读取时初始化
    private static int index_operate_type = 0;
    private static int index_source_type = 0;
    private static int index_id = 0;
    private static int index_code = 0;
    private static int index_name = 0;
    private static int index_second_name = 0;
    private static int index_hide = 0;
    private static int index_served_market = 0;
    /**
     * Set once and never reset, so every cursor passed to toBean must have the same column layout
     * as the first one.
     */
    private static boolean isIndexInitialized = false;

    @JSONField(name = "hide")
    public int getHide() {
        return hide ? 1 : 0;
    }

    @JSONField(name = "hide")
    public void setHide(int hide) {
        // Only 1 means hidden; 0, 2 or any other value gives false.
        this.hide = (hide == 1);
    }

    private static void initIndex(Cursor c) {
        index_operate_type = c.getColumnIndexOrThrow("operate_type");
        index_source_type = c.getColumnIndexOrThrow("source_type");
        index_id = c.getColumnIndexOrThrow("id");
        index_code = c.getColumnIndexOrThrow("code");
        index_name = c.getColumnIndexOrThrow("name");
        index_second_name = c.getColumnIndexOrThrow("second_name");
        index_hide = c.getColumnIndexOrThrow("hide");
        index_served_market = c.getColumnIndexOrThrow("served_market");
    }

    /**
     * Reads the cursor's current row; the name column fills first_name, and the served_market JSON
     * is parsed back into a MarketBean list.
     */
    public static CategoryBean toBean(Cursor c) {
        if (!isIndexInitialized) {
            isIndexInitialized = true;
            initIndex(c);
        }

        CategoryBean b = new CategoryBean();
        b.operate_type = c.getInt(index_operate_type);
        b.source_type = c.getInt(index_source_type);
        b.id = c.getString(index_id);
        b.code = c.getString(index_code);
        b.first_name = c.getString(index_name);
        b.second_name = c.getString(index_second_name);
        b.setHide(c.getInt(index_hide));
        b.served_markets = JsonUtils.parseArray(c.getString(index_served_market), MarketBean.class);
        return b;
    }

    /**
     * The cursor must already be on a row: the do-while reads the current row before moving, then
     * keeps going until moveToNext returns false, which leaves the cursor past the last row.
     */
    public static ArrayList<CategoryBean> toBeans(Cursor c) {
        ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
        do {
            list.add(CategoryBean.toBean(c));
        } while (c.moveToNext());
        return list;
    }

    /**
     * first_name is written to the name column, hide is written as 0 or 1, and the served_markets
     * list is written as one JSON string.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("second_name", second_name);
        values.put("operate_type", operate_type);
        values.put("source_type", source_type);
        values.put("id", id);
        values.put("code", code);
        values.put("name", first_name);
        values.put("second_name", second_name);
        values.put("hide", getHide());
        values.put("served_market", JsonUtils.toJsonString(served_markets));
        return values;
    }

    /**
     * Based only on id, to match equals; id must be non-null because it is dereferenced here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof CategoryBean)) {
            return false;
        }
        CategoryBean otherItem = (CategoryBean) other;
        return id.equals(otherItem.id);
    }

    @Override
    public CategoryBean clone() {
        try {
            // A shallow copy: the clone shares the served_markets list and the department object
            // with the original.
            return (CategoryBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    @Override
    public String toString() {
        return first_name;
    }

    /**
     * The spinner shows first_name, the same text as toString.
     */
    @Override
    public String toSpinnerName() {
        return first_name;
    }
}
