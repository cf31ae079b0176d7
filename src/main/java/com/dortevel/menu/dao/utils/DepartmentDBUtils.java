/*
 * Keeps the department table in step with DepartmentBean lists. It reads all rows ordered by id,
 * upserts by id, and deletes either every row or only the ids in a list. Each method locks
 * MenuDBHelper.class for its whole body, and each batch method runs inside one transaction per
 * call.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门表操作
 */

public class DepartmentDBUtils {

	public static ArrayList<DepartmentBean> queryAll(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			ArrayList<DepartmentBean> list = new ArrayList<DepartmentBean>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// The "id" order argument sorts by the id column. A fresh cursor's first moveToNext
			// lands on the first row, so an empty table yields an empty list.
			Cursor cursor = db.query("department", null, null, null, null, null, "id");
			while (cursor.moveToNext()) {
				list.add(DepartmentBean.toDepartmentBean(cursor));
			}
			cursor.close();
			return list;
		}
	}

	/**
	 * 批量插入，已存在则更新
	 * 
	 * @param dbHelper
	 * @param list
	 */
	public static void insertOrUpdate(MenuDBHelper dbHelper, ArrayList<DepartmentBean> list) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = DBUtils.whereClause("id");
			String[] whereArgs = null;
			// A null list gives len 0, so only an empty transaction is opened and committed.
			int len = list == null ? 0 : list.size();
			for (int i = 0; i < len; i++) {
				DepartmentBean department = list.get(i);
				whereArgs = DBUtils.whereArgs(department.id + "");
				// update returns the number of rows changed. For ids 3 and 9 where only 3 exists,
				// 3 is updated with count 1, while 9 gets count 0 and is inserted.
				int count = db.update("department", department.toContentValues(), whereClause, whereArgs);
				if (count < 1) {
					db.insert("department", null, department.toContentValues());
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * 单条插入，已存在则更新
	 * 
	 * @param dbHelper
	 * @param department
	 */
	public static void insertOrUpdate(MenuDBHelper dbHelper, DepartmentBean department) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String whereClause = DBUtils.whereClause("id");
			String[] whereArgs = DBUtils.whereArgs(department.id + "");
			int count = db.update("department", department.toContentValues(), whereClause, whereArgs);
			if (count < 1) {
				db.insert("department", null, department.toContentValues());
			}
		}
	}

	/**
	 * 删除全部
	 * 
	 * @param dbHelper
	 */
	public static void delete(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// A null where clause removes every department row, unlike deleteAll below, which
			// removes only the listed ids.
			db.delete("department", null, null);
		}
	}

	/**
	 * 批量删除
	 * 
	 * @param dbHelper
	 * @param list
	 */
	public static void deleteAll(MenuDBHelper dbHelper, List<DepartmentBean> list) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = DBUtils.whereClause("id");
			String[] whereArgs = null;
			for (DepartmentBean bean : list) {
				whereArgs = DBUtils.whereArgs(bean.id + "");
				db.delete("department", whereClause, whereArgs);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

}
