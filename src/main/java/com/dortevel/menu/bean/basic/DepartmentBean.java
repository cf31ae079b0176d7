/*
 * Maps one department between a SQLite row and a bean. toContentValues builds the values for an
 * insert or update, and toDepartmentBean reads them back from a cursor; both use the same two
 * column names.
 */
package com.dortevel.menu.bean.basic;

import android.content.ContentValues;
import android.database.Cursor;

import com.dortevel.menu.bean.BasicDataBean;

import java.io.Serializable;

/**
 * 部门
 */
@SuppressWarnings("serial")
public class DepartmentBean extends BasicDataBean implements Serializable, Cloneable {

    public int id;
    public String name;

    /**
     * Writes the id and name columns of the department table.
     */
    public ContentValues toContentValues() {
        // Only id and name are written; any other fields the object holds are left out.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        return values;
    }

    /**
     * Reads the row the cursor sits on; the columns are the ones toContentValues writes.
     */
    public static DepartmentBean toDepartmentBean(Cursor cursor) {
        DepartmentBean department = new DepartmentBean();
        // getColumnIndexOrThrow throws IllegalArgumentException when the query did not select the
        // column, rather than reading a wrong index.
        department.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        department.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        return department;
    }

    @Override
    public DepartmentBean clone() {
        // Fields are ints, longs and a String, so the shallow copy is independent of the original.
        try {
            return (DepartmentBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
