/*
 * Small SQL helpers: build an AND-joined placeholder where clause and its arguments, and save cook
 * ways by updating by id, then inserting when nothing matched.
 */
package com.dortevel.menu.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.dish.CookWayBean;

import java.util.ArrayList;

public class DBUtils {
	public static String[] whereArgs(String... values) {
		return values;
	}

	public static String whereClause(String... colNames) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0, len = colNames.length; i < len; i++) {
			if (i > 0) {
				sb.append(" and ");
			}
			// For ("a", "b") this builds "a=? and b=?"; no names gives an empty string.
			sb.append(colNames[i]).append("=?");
		}
		return sb.toString();
	}

	public static void insertOrUpdateCookWays(MenuDBHelper dbHelper, ArrayList<CookWayBean> cookWays) {
		if (cookWays == null || cookWays.size() == 0) {
			return;
		}
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int val;
			for (CookWayBean cookWay : cookWays) {
				val = db.update("cookways", cookWay.toContentValues(), "id=?", whereArgs(cookWay.id));
				// If no row was updated, the id is new, so the row is inserted.
				if (val < 1) {
					db.insert("cookways", null, cookWay.toContentValues());
				}
			}
		}
	}
}
