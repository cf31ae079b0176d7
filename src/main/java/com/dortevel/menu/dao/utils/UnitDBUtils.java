/*
 * Static helpers for the units SQLite table that map rows to UnitBean objects and back. The reads
 * and the bulk delete only see rows whose source_type is 0, while update and delete by id ignore
 * source_type. Every database call holds the MenuDBHelper.class lock, and the insert methods drop
 * null or empty input before taking it.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

public class UnitDBUtils {

	/****************************************** QUERY METHODS *****************************************/

	// 查询所有数据
	public static ArrayList<UnitBean> query(MenuDBHelper DBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = DBHelper.getReadableDatabase();
			// Only rows with source_type 0 are returned; the cursor is moved to its first row
			// before toBeans, and toBeans is skipped when there are no rows, which leaves the
			// empty list.
			Cursor cursor = db.query("units", null,
					DBUtils.whereClause("source_type"),
					DBUtils.whereArgs("0"), null, null, null);
			cursor.moveToFirst();
			ArrayList<UnitBean> beans = new ArrayList<UnitBean>();
			if (cursor.getCount() > 0) {
				beans = UnitBean.toBeans(cursor);
			}
			cursor.close();
			return beans;
		}
	}

	// 根据id查询数据
	public static UnitBean queryUnitById(MenuDBHelper DBHelper, int unitId) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = DBHelper.getReadableDatabase();
			// When nothing matches, the result is a new empty UnitBean, so callers get a non-null
			// object rather than null.
			UnitBean emptyUnit = new UnitBean();
			Cursor cursor = db.query("units", null,
					DBUtils.whereClause("source_type", "id"),
					DBUtils.whereArgs("0", String.valueOf(unitId)), null,
					null, null);
			// A unit is found only when it has both source_type 0 and the given id; a row with
			// that id but another source_type yields the empty bean.
			UnitBean unitBean = cursor.moveToNext() ? UnitBean
					.toBean(cursor) : emptyUnit;
			cursor.close();
			return unitBean;
		}
	}

	/******************************************** CRUD methods *********************************************/

	/**
	 * 向Unit表内插入数据
	 * 
	 * @param DBHelper 数据库
	 * @param body 数据bean
	 */
	public static void insert(MenuDBHelper DBHelper,
			final UnitBean body) {
		if (body != null) {
			synchronized (MenuDBHelper.class) {
				SQLiteDatabase db = DBHelper.getWritableDatabase();
				ContentValues values = body.toContentValues();
				db.insert("units", null, values);
			}
		}
	}

	/**
	 * 根据id更新一条数据
	 * 
	 * @param DBHelper 数据库
	 * @param body 数据bean
	 */
	public static void update(MenuDBHelper DBHelper, final UnitBean body) {
		if (body != null) {
			synchronized (MenuDBHelper.class) {
				SQLiteDatabase db = DBHelper.getWritableDatabase();
				String where = DBUtils.whereClause("id");
				String[] whereArgs = DBUtils.whereArgs(String.valueOf(body.id));
				// Updates the row whose id equals body.id whatever its source_type; when no such
				// row exists nothing is written, and no insert follows.
				db.update("units", body.toContentValues(), where,
						whereArgs);
			}
		}
	}

	/**
	 * 根据id删除一条数据
	 * 
	 * @param id
	 */
	public static void delete(MenuDBHelper DBHelper, int id) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = DBHelper.getWritableDatabase();
			db.delete("units", DBUtils.whereClause("id"),
					DBUtils.whereArgs(String.valueOf(id)));
		}
	}

	/**
	 * 删除所有数据
	 */
	public static void deleteAll(MenuDBHelper DBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = DBHelper.getWritableDatabase();
			// Deletes only rows with source_type 0; rows with any other source_type stay.
			db.delete("units",
					DBUtils.whereClause("source_type"),
					DBUtils.whereArgs("0"));
		}
	}

	/**
	 * 向Unit表内插入一组数据
	 * 
	 * @param DBHelper 数据库
	 * @param units 数据bean
	 */
	public static void insert(MenuDBHelper DBHelper, final ArrayList<UnitBean> units) {
		// Null or empty lists return before the lock is taken; inside the list each null element
		// is skipped and the rest are inserted in one transaction, with no check for existing ids.
		if (units != null && units.size() != 0) {
			synchronized (MenuDBHelper.class) {
				SQLiteDatabase db = DBHelper.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0, sz = units == null ? 0 : units.size(); i < sz; i++) {
					UnitBean bean = units.get(i);
					if (bean != null) {
						db.insert("units", null, bean.toContentValues());
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}
}
