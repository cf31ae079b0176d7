/*
 * Holds a market's id, name and opening time, and moves them between a database cursor row,
 * ContentValues for writing back, and JSON. In JSON the time travels as one "start_time" string,
 * which is built from and split into the separate hour and minuter fields. Both fields start at
 * -1, meaning unset, and fall back to -1 when a time string has a non-numeric part.
 */
package com.dortevel.menu.bean.basic.market;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;
import java.util.Locale;

/**
 *      集市营业时间
 *
 */
public class MarketBean implements SpinnerItem, Serializable, Cloneable {
	
	/** 集市id  */
	public String id;	
	/** 集市名称  */
	@JSONField(name = "market_name")
	public String name;
	/** 开始营业 时 */
	public @JSONField(deserialize = false, serialize = false) int hour = -1;
	/** 开始营业 分*/
	public @JSONField(deserialize = false, serialize = false) int minuter = -1;
	
	/**
	 * The cursor must already sit on a row that has these four columns, which are the same keys
	 * toContentValues writes.
	 */
	public static MarketBean toMarketBeanByCursor(Cursor cursor){
		MarketBean marketBean = new MarketBean();
		marketBean.id = cursor.getString(cursor.getColumnIndex("id"));
		marketBean.name = cursor.getString(cursor.getColumnIndex("name"));
		marketBean.hour = cursor.getInt(cursor.getColumnIndex("hour"));
		marketBean.minuter = cursor.getInt(cursor.getColumnIndex("minuter"));
		return marketBean;
	}

	/**
	 *  获取开始时间HH:mm 1:2--->01:02
	 */
	@JSONField(name = "start_time")
	public String getStartTime() {
		// Pads each part to two digits, so hour 9 and minuter 5 give "09:05". The unset pair -1,
		// -1 gives "-1:-1".
		return String.format(Locale.ENGLISH, "%02d:%02d", hour, minuter);
	}
	
	/**
	 * 	set 开始时间
	 */
	@JSONField(name = "start_time")
	public void setStartTime(String startTime) {
		// Expects the form "H:M", so "9:30" splits into hour 9 and minuter 30. Input such as
		// "ab:30" goes to the catch below.
		String[] startTimeArray = startTime.split(":");
		try {
			hour = Integer.parseInt(startTimeArray[0]);
			minuter = Integer.parseInt(startTimeArray[1]);
		} catch (NumberFormatException e) {
			// Both fields are reset even when only the minute part failed, so the time is never
			// left half set.
			hour = -1;
			minuter = -1;
		}
	}
	
	/*
	 * @return market表过滤营业用时的contentValues
	 */
	public ContentValues toContentValues() {
		// Keys match the column names read by toMarketBeanByCursor, so a row written here reads
		// back into an equal bean.
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("name", name);
		contentValues.put("hour", hour);
		contentValues.put("minuter", minuter);
		return contentValues;
	}
	
	@Override
	public Object clone() {
		Object obj = null;
		try {
			// The class implements Cloneable, so super.clone does not throw here. Callers get an
			// Object and must cast it.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public String toSpinnerName() {
		return name;
	}
	
}
