/*
 * Holds a dining area with its table-fee rule, and moves it between a database row, JSON and a
 * spinner label. toContentValues and toBean use the same column names, so a bean written by one
 * reads back through the other. FEE_NONE, FEE_QUOTA and FEE_RATE carry the 0, 1 and 2 listed for
 * model.
 */
package com.dortevel.menu.bean.business.dinner.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * 描述 :区域信息
 */
public class AreaBean implements SpinnerItem, Cloneable {

    public static final int FEE_NONE = 0;// 不收台位费
    public static final int FEE_QUOTA = 1;// 按定额收台位费
    public static final int FEE_RATE = 2;// 按比例收台位费

    // 区域ID
    public long id;
    // 区域名称
    @JSONField(name = "tabletype_name")
    public String name;
    // 台位费收费模式：0-不收费, 1-按定额, 2-按比例
    public int model;
    // 台位费金额
    public float quota;
    // 台位费比例
    public int rate;

    public AreaBean() {

    }

    /**
     * The int id widens into the long field; the fee fields stay 0, which is FEE_NONE.
     */
    public AreaBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * 转成ContentValues
     */

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Keys must match the columns toBean reads; the model field is stored under the column
        // mode.
        values.put("id", id);
        values.put("name", name);
        values.put("mode", model);
        values.put("quota", quota);
        values.put("rate", rate);

        return values;
    }

    /**
     * 转成bean
     */
    public static AreaBean toBean(Cursor cursor) {
        AreaBean areaBean = new AreaBean();

        // The id column is read as text and parsed with Integer.valueOf, so a non-numeric value or
        // one past the int range throws NumberFormatException.
        areaBean.id = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        areaBean.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        areaBean.model = cursor.getInt(cursor.getColumnIndexOrThrow("mode"));
        areaBean.rate = cursor.getInt(cursor.getColumnIndexOrThrow("rate"));
        areaBean.quota = cursor.getFloat(cursor.getColumnIndexOrThrow("quota"));

        return areaBean;
    }

    @Override
    public AreaBean clone() {
        try {
            // Every field is a primitive or a String, so the field-by-field copy shares nothing
            // that can be changed; the catch branch returns null.
            return (AreaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toSpinnerName() {
        return name;
    }
}
