/*
 * Represents a dining table's live state on top of its basic data: status, linked order and bill,
 * diners, opening staff and merge info. Only the basic columns go to and from the database,
 * through toContentValues and toBean, which share column names. The derived is* and get*Count
 * getters are kept out of JSON by serialize = false. clone gives the copy its own order_info, user
 * and merged_table.
 */
package com.dortevel.menu.bean.business.dinner.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.basic.table.TableBasicBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述 :餐檯信息
 */
public class TableBean extends TableBasicBean implements Serializable, Cloneable, Comparable<TableBean> {

    public static final int STATUS_FREE = 0;// 空桌
    public static final int STATUS_USING = 1;// 正在使用

    // 是否在请款中
    public boolean is_billing;
    // 餐台状态
    public int status;
    // 对应的订单id
    public long order_id;
    // 对应的结账单id
    public long bill_id;
    // 用餐人数
    public int customer_count = 0;
    // 开台人
    public StaffBean user;
    // 手工编号
    public String manual_id = "";
    // 餐台备注
    public String remark = "";

    // 并台信息
    public MergeTableInfo merged_table;

    // 开台时间
    public long opened_at;
    @Deprecated
    public OrderInfoBean order_info = new OrderInfoBean();

    @JSONField(serialize = false)
    public boolean isFree() {
        return STATUS_FREE == status;
    }

    @JSONField(serialize = false)
    public boolean isUsing() {
        return STATUS_USING == status;
    }

    @JSONField(serialize = false)
    public boolean isOutStanding() {
        // A null order_info counts as not outstanding instead of throwing.
        return order_info != null && order_info.status == OrderInfoBean.STATUS_OUTSTANDING;

    }

    @JSONField(serialize = false)
    public boolean isMergeTable() {
        return merged_table != null;
    }

    @JSONField(serialize = false)
    public boolean isReverseTable() {
        return order_info != null && order_info.reverse == 1;
    }


    @JSONField(serialize = false)
    public int getDefaultDinnerCount() {
        int capacity = this.capacity;
        // Integer division: capacity 4 gives 3, capacity 5 gives 3, capacity 0 gives 1.
        return capacity / 2 + 1;
    }

    @JSONField(serialize = false)
    public int getMaxDinnerCount() {
        // Capacity 4 allows up to 6 diners.
        return this.capacity + 2;
    }


    public static TableBean toBean(Cursor cursor) {
        // Fills only the columns toContentValues writes; status keeps 0, which is STATUS_FREE, and
        // order_info stays a fresh OrderInfoBean.
        TableBean bean = new TableBean();

        bean.id = Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        bean.area_id = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("area_id")));
        bean.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        bean.sn = cursor.getString(cursor.getColumnIndexOrThrow("code"));
        bean.capacity = cursor.getInt(cursor.getColumnIndexOrThrow("people_num"));

        return bean;
    }

    public static ArrayList<TableBean> toBeans(Cursor cursor) {
        ArrayList<TableBean> beans = new ArrayList<>();
        // Reads the current row before moving, so the cursor must already sit on a row; the loop
        // leaves it past the last row.
        do {
            beans.add(toBean(cursor));
        } while (cursor.moveToNext());

        return beans;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("area_id", area_id);
        values.put("name", name);
        values.put("code", sn);
        values.put("people_num", capacity);

        return values;
    }

    @Override
    public TableBean clone() {
        TableBean bean = (TableBean) super.clone();

        // Replacing order_info and user with their own clones lets the copy's order and staff be
        // edited without touching the original.
        if (order_info != null) {
            bean.order_info = order_info.clone();
        } else {
            bean.order_info = null;
        }

        if (user != null) {
            bean.user = user.clone();
        } else {
            bean.user = null;
        }

        if (this.merged_table != null) {
            bean.merged_table = this.merged_table.clone();
        }

        return bean;
    }

    @Override
    public int compareTo(@NonNull TableBean bean) {
        // Compares sn as strings, so "10" sorts before "9"; a null sn on either side throws
        // NullPointerException.
        return this.sn.compareTo(bean.sn);
    }


}
