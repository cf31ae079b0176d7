/*
 * Holds a cookway type's id and name and converts it to and from a database row; toBeans gathers
 * rows from a cursor, and clone makes a shallow copy.
 */
package com.dortevel.menu.bean.basic.dish;

import android.content.ContentValues;
import android.database.Cursor;

import com.dortevel.menu.bean.BasicDataBean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class CookWayTypeBean extends BasicDataBean
        implements Serializable, Cloneable {

    public String id;
    public String name;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("operate_type", operate_type);
        return values;
    }

    /**
     * Columns are looked up by name, so a cursor without id, name, operate_type or source_type
     * throws IllegalArgumentException.
     */
    public static CookWayTypeBean toBean(Cursor c) {
        CookWayTypeBean cookWayType = new CookWayTypeBean();
        cookWayType.id = c.getString(c.getColumnIndexOrThrow("id"));
        cookWayType.name = c.getString(c.getColumnIndexOrThrow("name"));
        cookWayType.operate_type = c.getInt(c.getColumnIndexOrThrow("operate_type"));
        cookWayType.source_type = c.getInt(c.getColumnIndexOrThrow("source_type"));
        return cookWayType;
    }

    /**
     * The cursor must already be on a row; the do-while reads that row before calling moveToNext.
     */
    public static ArrayList<CookWayTypeBean> toBeans(Cursor c) {
        ArrayList<CookWayTypeBean> list = new ArrayList<CookWayTypeBean>();
        do {
            list.add(CookWayTypeBean.toBean(c));
        } while (c.moveToNext());
        return list;
    }

    @Override
    public CookWayTypeBean clone() {
        try {
            return (CookWayTypeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if super.clone refuses, which the Cloneable class rules out; the new
            // exception carries no cause.
            e.printStackTrace();
            throw new RuntimeException();
        }
    }
}
