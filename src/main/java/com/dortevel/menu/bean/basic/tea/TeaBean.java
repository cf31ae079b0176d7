/*
 * Maps one snack or tea entry, which ties a dish to a marketing plan and an area, between JSON and
 * a database row. toContentValues and toTeaBeanByCursor use the same columns, with tea_type stored
 * under the column name type.
 */
package com.dortevel.menu.bean.basic.tea;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;

public class TeaBean implements Cloneable {
    /**
     * These are the values used for tea_type.
     */
    public static final int SNACK = 0;
    public static final int TEA = 1;

    public String id;            //ID
    public String market_id;        //营销方案ID
    /**
     * The JSON names differ from the fields: table_type fills area_id, and category_id fills
     * dish_id.
     */
    @JSONField(name = "table_type")
    public int area_id;        //区域ID
    @JSONField(name = "category_id")
    public String dish_id;    //菜品ID
    public int tea_type;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("area_id", area_id);
        values.put("market_id", market_id);
        values.put("dish_id", dish_id);
        values.put("type", tea_type);
        return values;
    }

    public static TeaBean toTeaBeanByCursor(Cursor cursor) {
        TeaBean bean = new TeaBean();
        bean.id = cursor.getString(cursor.getColumnIndex("id"));
        bean.market_id = cursor.getString(cursor.getColumnIndex("market_id"));
        // The column is read as text and then parsed, so a null or non-numeric value throws
        // NumberFormatException.
        bean.area_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("area_id")));
        bean.dish_id = cursor.getString(cursor.getColumnIndex("dish_id"));
        bean.tea_type = cursor.getInt(cursor.getColumnIndex("type"));
        return bean;
    }

    @Override
    public TeaBean clone() {
        try {
            return (TeaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
