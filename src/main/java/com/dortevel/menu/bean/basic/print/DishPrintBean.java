/*
 * Holds one dish's print settings: a cd type with three scheme slots, a cp type with two, and a
 * label type with one. Position-based getters and setters let callers address slots by index.
 * toBean and toContentValues map the fields to the same table columns, with the types stored as
 * cd_type, cp_type and label_type. toBeans collects every row from the cursor's current position
 * onward, and clone gives a field copy.
 */
package com.dortevel.menu.bean.basic.print;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 菜品打印配置bean
 */
public class DishPrintBean implements Cloneable {
	
	/**
	 * Row id, read from and written to the "id" column.
	 */
	public String id;
	/** 菜品id */
	@JSONField(name = "category_id")
	public String dish_id;
	/** 出单打印分类 */
	public int cd_print_type = -1;
	/** 出单打印方案1 */
	public String cd_scheme_1;
	/** 出单打印方案2 */
	public String cd_scheme_2;
	/** 出单打印方案3 */
	public String cd_scheme_3;
	/** 出品打印分类 */
	public int cp_print_type = -1;
	/** 出品打印方案1 */
	public String cp_scheme_1;
	/** 出品打印方案2 */
	public String cp_scheme_2;
	/** 标签打印类型 */
	public int label_print_type = 0;
	/** 标签打印方案1 */
	public String label_scheme_1;

	/** 按位置设置出单打印方案（0:方案1 1:方案2 2:方案3） */
	@JSONField(deserialize = false)
	public void setKitchenScheme(int position, String scheme) {
		// Positions outside 0 to 2 are ignored without error.
		switch (position) {
			case 0: {
				cd_scheme_1 = scheme;
			}
				break;
			case 1: {
				cd_scheme_2 = scheme;
			}
				break;
			case 2: {
				cd_scheme_3 = scheme;
			}
				break;
		}
	}

	/** 按位置获取出单打印方案（0:方案1 1:方案2 2:方案3），其他位置返回空串 */
	@JSONField(serialize = false)
	public String getKitchenScheme(int position) {
		// Starting from "" makes any position outside 0 to 2 return an empty string; for example,
		// getKitchenScheme(3) gives "". A valid position returns the field as stored, which may be
		// null.
		String scheme = "";
		switch (position) {
			case 0: {
				scheme = cd_scheme_1;
			}
				break;
			case 1: {
				scheme = cd_scheme_2;
			}
				break;
			case 2: {
				scheme = cd_scheme_3;
			}
				break;
		}
		return scheme;
	}

	/** 按位置设置出品打印方案（0:方案1 1:方案2） */
	@JSONField(deserialize = false)
	public void setProductionScheme(int position, String scheme) {
		// Only positions 0 and 1 exist for cp schemes, so position 2 is ignored here.
		switch (position) {
			case 0: {
				cp_scheme_1 = scheme;
			}
				break;
			case 1: {
				cp_scheme_2 = scheme;
			}
				break;
		}
	}

	/** 按位置获取出品打印方案（0:方案1 1:方案2），其他位置返回空串 */
	@JSONField(serialize = false)
	public String getProductionScheme(int position) {
		// For example, getProductionScheme(2) returns "" because there is no third cp slot.
		String scheme = "";
		switch (position) {
			case 0: {
				scheme = cp_scheme_1;
			}
				break;
			case 1: {
				scheme = cp_scheme_2;
			}
				break;
		}
		return scheme;
	}

	public static DishPrintBean toBean(Cursor cursor) {
		DishPrintBean printBean = new DishPrintBean();
		printBean.id = cursor.getString(cursor.getColumnIndex("id"));
		printBean.dish_id = cursor.getString(cursor.getColumnIndex("dish_id"));
		printBean.cd_print_type = cursor.getInt(cursor.getColumnIndex("cd_type"));
		printBean.cd_scheme_1 = cursor.getString(cursor.getColumnIndex("cd_scheme_1"));
		printBean.cd_scheme_2 = cursor.getString(cursor.getColumnIndex("cd_scheme_2"));
		printBean.cd_scheme_3 = cursor.getString(cursor.getColumnIndex("cd_scheme_3"));
		printBean.cp_print_type = cursor.getInt(cursor.getColumnIndex("cp_type"));
		printBean.cp_scheme_1 = cursor.getString(cursor.getColumnIndex("cp_scheme_1"));
		printBean.cp_scheme_2 = cursor.getString(cursor.getColumnIndex("cp_scheme_2"));

		// The label columns use getColumnIndexOrThrow, so a cursor without label_type or
		// label_scheme_1 fails here with IllegalArgumentException.
		printBean.label_print_type = cursor.getInt(cursor.getColumnIndexOrThrow("label_type"));
		printBean.label_scheme_1 = cursor.getString(cursor.getColumnIndexOrThrow("label_scheme_1"));
		return printBean;
	}

	/**
	 * @return 菜品打印设置信息contentValues
	 */
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("dish_id", dish_id);
		contentValues.put("cd_type", cd_print_type);
		contentValues.put("cd_scheme_1", cd_scheme_1);
		contentValues.put("cd_scheme_2", cd_scheme_2);
		contentValues.put("cd_scheme_3", cd_scheme_3);
		contentValues.put("cp_type", cp_print_type);
		contentValues.put("cp_scheme_1", cp_scheme_1);
		contentValues.put("cp_scheme_2", cp_scheme_2);
		contentValues.put("label_type", label_print_type);
		contentValues.put("label_scheme_1", label_scheme_1);
		return contentValues;
	}

	/**
	 * The cursor must already be on a valid row, since the do-while reads the current row before
	 * moving. Rows before the current position are not included.
	 */
	public static ArrayList<DishPrintBean> toBeans(Cursor cursor) {
		ArrayList<DishPrintBean> payWays = new ArrayList<>();
		do {
			payWays.add(toBean(cursor));
		} while (cursor.moveToNext());
		return payWays;
	}

	@Override
	public DishPrintBean clone() {
		DishPrintBean bean = null;
		try {
			// All fields are ints or Strings, so the field copy from super.clone leaves no shared
			// mutable state. Cloneable is implemented, so the catch is not expected to run.
			bean = (DishPrintBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
