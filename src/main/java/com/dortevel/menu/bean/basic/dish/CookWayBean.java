/*
 * Describes a cookway option with an extra price. It maps to JSON through fastjson, to a database
 * row through toBean and toContentValues, and works out its surcharge with addPrice. add_price is
 * the surcharge, and isAddForNum decides whether that surcharge is charged once or multiplied by
 * the quantity.
 */
package com.dortevel.menu.bean.basic.dish;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BasicDataBean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class CookWayBean extends BasicDataBean
        implements Serializable, Cloneable {

    public String id;
    public String name = "";
    /**
     * JSON sees add_price twice: as value through this field, and as unit_price through
     * getAddPrice/setAddPrice.
     */
    @JSONField(name = "value")
    public float add_price = 0;
    /**
     * addPrice charges a flat amount only when this is 0 and multiplies for any other value, while
     * getAddForNum is true only for 1.
     */
    @JSONField(name = "num_price")
    public int isAddForNum;
    public String type_id;

    public int client_order_item_cookway_id;

    /**
     * Looks up each column by name on every call, so a missing column throws
     * IllegalArgumentException from getColumnIndexOrThrow.
     */
    public static CookWayBean toBean(Cursor c) {
        CookWayBean cookway = new CookWayBean();
        cookway.id = c.getString(c.getColumnIndexOrThrow("id"));
        cookway.name = c.getString(c.getColumnIndexOrThrow("name"));
        cookway.add_price = c.getFloat(c.getColumnIndexOrThrow("add_price"));
        cookway.type_id = c.getString(c.getColumnIndexOrThrow("type_id"));
        cookway.isAddForNum = c.getInt(c.getColumnIndexOrThrow("num_price"));
        cookway.operate_type = c.getInt(c.getColumnIndexOrThrow("operate_type"));
        cookway.source_type = c.getInt(c.getColumnIndexOrThrow("source_type"));
        return cookway;
    }

    /**
     * The cursor must already be on a row; the row under the cursor is read first, then the cursor
     * advances until moveToNext returns false.
     */
    public static ArrayList<CookWayBean> toBeans(Cursor c) {
        ArrayList<CookWayBean> list = new ArrayList<CookWayBean>();
        do {
            list.add(CookWayBean.toBean(c));
        } while (c.moveToNext());
        return list;
    }

    /**
     * id also reaches JSON as cookway_id through this accessor pair, next to the plain id field.
     */
    @JSONField(name = "cookway_id")
    public String getCookWayId() {
        return id;
    }

    @JSONField(name = "cookway_id")
    public void setCookWayId(String id) {
        this.id = id;
    }

    @JSONField(name = "unit_price")
    public void setAddPrice(float add_price) {
        this.add_price = add_price;
    }

    @JSONField(name = "unit_price")
    public float getAddPrice() {
        return add_price;
    }

    @Override
    public CookWayBean clone() {
        try {
            return (CookWayBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two cookways are equal when their ids match or their names match, so entries with
        // different ids but the same name compare equal; TextUtils.equals also treats two nulls as
        // equal.
        if (o == null || !(o instanceof CookWayBean)) return false;

        if (this == o) {
            return true;
        } else {
            CookWayBean other = (CookWayBean) o;
            return TextUtils.equals(this.id, other.id) || TextUtils.equals(this.name, other.name);
        }
    }

    /**
     * Column names add_price and num_price are the same ones toBean reads.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("type_id", type_id);
        values.put("add_price", add_price);
        values.put("num_price", isAddForNum);
        values.put("operate_type", operate_type);
        return values;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean getAddForNum() {
        return isAddForNum == 1;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setIsAddForNum(boolean isAddForNum) {
        if (isAddForNum) {
            this.isAddForNum = 1;
        } else {
            this.isAddForNum = 0;
        }
    }

    /**
     * Example: add_price 2.0 and num 3 give 2.0 when isAddForNum is 0 and 6.0 otherwise; a zero
     * add_price always gives 0.
     */
    public float addPrice(float num) {
        return add_price != 0.0f ? (isAddForNum == 0 ? add_price : add_price * num) : 0;
    }

    /**
     * When isAddForNum is 0, the surcharge goes only on the portion where num equals maxNum,
     * compared by exact float equality; otherwise the result is add_price times maxNum, whatever
     * num is. Example with add_price 2 and maxNum 3: flat gives 0, 0, 2 for num 1, 2, 3, while
     * accumulated gives 6 on each call.
     */
    public float addPrice(float num, float maxNum) {
        float price = 0.0f;
        if (add_price != 0.0f) {
            if (isAddForNum == 0) {
                // 如果做法不按份数累加，只加在最后一份上
                if (num == maxNum) {
                    // 在最后一份上做法价格
                    price = add_price;
                }
            } else {
                // 累加
                price = add_price * maxNum;
            }
        }
        return price;
    }
}
