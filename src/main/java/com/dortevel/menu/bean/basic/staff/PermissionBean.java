/*
 * Wraps one permission id, compared against the ID constants below, and maps it two ways: to and
 * from JSON under the name perm_id, and to and from a database row in the permission_id column.
 * toContentValues and toPermissionByCursor are the two directions of that same single-column
 * mapping.
 */
package com.dortevel.menu.bean.basic.staff;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PermissionBean implements Serializable, Cloneable {
    /**
     * Kept apart from the positive IDs 1 to 13 so that it can never collide with a real
     * permission.
     */
    public static final int UNKNOWN_PERMISSION_ID = -1;
    // 营业权限
    public static final int BUSINESS_PERMISSION_ID = 1;
    // 开单权限
    public static final int START_ORDER_PERMISSION_ID = 2;
    // 编辑菜单权限
    public static final int EDIT_MENU_PERMISSION_ID = 3;
    // 报表权限
    public static final int REPORT_PERMISSION_ID = 4;
    // 买单权限
    public static final int CHECKOUT_PERMISSION_ID = 5;
    // 设置权限
    public static final int SETTING_PERMISSION_ID = 6;
    // 赠送权限
    public static final int PRESENT_PERMISSION_ID = 7;
    // 退单权限
    public static final int RETURN_ORDER_PERMISSION_ID = 12;
    // 退菜权限
    public static final int RETURN_DISH_PERMISSION_ID = 8;
    // 打折权限
    public static final int DISCOUNT_PERMISSION_ID = 9;
    // 会员权限
    public static final int MEMBER_PERMISSION_ID = 10;
    // 反结帐权限
    public static final int REVERSE_CHECKOUT_PERMISSION_ID = 11;
    // 员工资料权限
    public static final int STAFF_DATA_PERMISSION_ID = 13;
    @JSONField(name = "perm_id")
    public int id;// 权限ID

    public PermissionBean() {
    }

    public PermissionBean(int id) {
        this.id = id;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("permission_id", id);
        return values;
    }

    public static PermissionBean toPermissionByCursor(Cursor cursor) {
        PermissionBean bean = new PermissionBean();
        // The cursor must include the permission_id column, because getColumnIndex gives -1 for a
        // column that is absent.
        bean.id = cursor.getInt(cursor.getColumnIndex("permission_id"));
        return bean;
    }

    @Override
    public PermissionBean clone() {
        try {
            // Only the int id is copied, so this shallow copy stands fully on its own; if the
            // catch branch runs, the method returns null.
            return (PermissionBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
