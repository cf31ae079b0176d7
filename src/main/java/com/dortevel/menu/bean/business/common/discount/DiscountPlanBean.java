/*
 * Represents a discount plan and its list of discount items. The plan's own fields map to one
 * database row, but items are left out of toContentValues and toDiscountPlanBeanByCursor, so a
 * plan read from the cursor has an empty items list. getPlanItem finds an item by its type id,
 * clone deep-copies the items, and toSpinnerName lets a spinner show the plan by its name.
 */
package com.dortevel.menu.bean.business.common.discount;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <b>功能：</b> 优惠方案 
 */
public class DiscountPlanBean implements SpinnerItem, Serializable, Cloneable {
	public static final int SCOPE_ALL = 0;				// 全部菜品
	public static final int SCOPE_DISCOUNTABLE = 1;		// 可打折菜品
	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = 100;
	
	public int id;										// 方案ID
	public String name = "";							// 方案名称	
	public int scope = SCOPE_ALL;						// 适应范围
	public float fee_discount_rate;						// 服务费折扣
	public ArrayList<DiscountPlanItemBean> items = new ArrayList<DiscountPlanItemBean>();	// 优惠项目
	
	/**
	 * 按特折ID查找优惠项目，找不到时返回null
	 */
	@JSONField(serialize = false)
	public DiscountPlanItemBean getPlanItem(long id) {
		// The scan is linear and returns the first match, so if two items share a type_id, the
		// later one is never returned.
		for (DiscountPlanItemBean plan : items) {
			if (plan.type_id == id) {
				return plan;
			}
		}
		return null;
	}
	
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("scope", scope);
		values.put("fee_discount_rate", fee_discount_rate);
		return values;
	}
	
	public static DiscountPlanBean toDiscountPlanBeanByCursor(Cursor cursor) {
	    DiscountPlanBean bean = new DiscountPlanBean();
	    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
	    bean.name = cursor.getString(cursor.getColumnIndex("name"));
	    bean.scope = cursor.getInt(cursor.getColumnIndex("scope"));
	    bean.fee_discount_rate = cursor.getFloat(cursor.getColumnIndex("fee_discount_rate"));
	    return bean;
	}
	
	@Override
	public DiscountPlanBean clone() {
		try {
			DiscountPlanBean copy = (DiscountPlanBean) super.clone();
			ArrayList<DiscountPlanItemBean> newItems = new ArrayList<DiscountPlanItemBean>();
			// A null items list becomes an empty list in the copy.
			int amount = items == null ? 0 : items.size();
			for (int i = 0; i < amount; i++) {
				// Each item is cloned, so changing a rate in the copy leaves the original plan
				// unchanged.
				newItems.add(items.get(i).clone());
			}
			copy.items = newItems;
			return copy;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public String toSpinnerName() {
		return name;
	}
}
