/*
 * Holds one discount item, made of a type id, a name and a rate. It maps to the database columns
 * discount_id, discount_name and rate, or it can be built from a CategoryBean by create.
 */
package com.dortevel.menu.bean.business.common.discount;

import android.content.ContentValues;
import android.database.Cursor;

import com.dortevel.menu.bean.basic.dish.CategoryBean;

import java.io.Serializable;

/**
 * <b>功能：</b>优惠方案项目
 */
public class DiscountPlanItemBean implements Serializable, Cloneable {
	
	public long type_id;			// 特折ID
	public String name;				// 特折名称
	public float rate;				// 特折比例
	
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("discount_id", type_id);
		values.put("rate", rate);
		values.put("discount_name", name);
		return values;
	}
	public static DiscountPlanItemBean toDiscountByCursor(Cursor cursor) {
	    DiscountPlanItemBean bean = new DiscountPlanItemBean();
	    bean.type_id = cursor.getInt(cursor.getColumnIndex("discount_id"));
	    bean.rate = cursor.getFloat(cursor.getColumnIndex("rate"));
	    bean.name = cursor.getString(cursor.getColumnIndex("discount_name"));
	    return bean;
	}
	@Override
	public DiscountPlanItemBean clone() {
		try {
			// The fields are a long, a float and a String, so this shallow copy shares only the
			// immutable name.
			return (DiscountPlanItemBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

    public static DiscountPlanItemBean create(CategoryBean item) {
        DiscountPlanItemBean bean = new DiscountPlanItemBean();
        // Integer.parseInt throws NumberFormatException if the category id is null or not a
        // decimal integer; for example, "12" gives 12.
        bean.type_id = Integer.parseInt(item.id);
        bean.name = item.first_name;
        // Every created item starts at a rate of 100, whatever the category.
        bean.rate = 100;

        return bean;
    }
}
