/*
 * Reads and writes the cookway_types table for CookWayTypeBean objects, turning each bean into
 * ContentValues on write and back from a Cursor on read. Every method holds the MenuDBHelper.class
 * monitor while it works, so its database access is serialized with the other table helpers that
 * lock the same class. The list query and the bulk delete only touch rows whose source_type is
 * "0", and rows with any other source_type are left alone.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;
import java.util.List;

public class CookWayTypeDBUtils {

	public static void insert(MenuDBHelper dbHelper, CookWayTypeBean bean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.insertOrThrow("cookway_types", null, bean.toContentValues());
		}
	}

	/**
	 * A null or empty list returns before the lock or the database is touched. insertOrThrow
	 * throws on a failed row, which skips setTransactionSuccessful, so endTransaction in the
	 * finally block rolls back every row of the batch.
	 */
	public static void insert(MenuDBHelper dbHelper, List<CookWayTypeBean> list) {
		if (list == null || list.size() == 0)
			return;

		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.beginTransaction();
			try {
				for (CookWayTypeBean bean : list) {
					db.insertOrThrow("cookway_types", null, bean.toContentValues());
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public static void update(MenuDBHelper dbHelper, CookWayTypeBean bean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.update("cookway_types", bean.toContentValues(), DBUtils.whereClause("id"),
					DBUtils.whereArgs(bean.id));
		}
	}

	public static void delete(MenuDBHelper dbHelper, String id) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("cookway_types", DBUtils.whereClause("id"), DBUtils.whereArgs(id));
		}
	}

	public static ArrayList<CookWayTypeBean> query(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("cookway_types", null, DBUtils.whereClause("source_type"),
					DBUtils.whereArgs("0"), null, null, null);

			cursor.moveToFirst();

			ArrayList<CookWayTypeBean> list;

			list = new ArrayList<CookWayTypeBean>();
			// With no matching rows, the empty list made above is returned, so the result is never
			// null.
			if (cursor.getCount() > 0) {
				list = CookWayTypeBean.toBeans(cursor);

			}
			cursor.close();
			return list;
		}
	}

	public static void deleteAll(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("cookway_types", DBUtils.whereClause("source_type"), DBUtils.whereArgs("0"));
		}
	}

}
