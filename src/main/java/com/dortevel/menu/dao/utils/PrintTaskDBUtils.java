/*
 * Static helpers for the "print_tasks" table. Inserts write the generated row id back into each
 * task's id as a string, updates find rows by code, and deletes go by print_time, order_id,
 * is_self, or the date prefix of action_time. Most methods hold the MenuDBHelper class lock, but
 * deleteTasksByOrderId and deleteTasksNotSelf run outside it. Queries always return a list, which
 * is empty when no rows match.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.print.task.PrintTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 打印任务
 * 
 */
public class PrintTaskDBUtils {

	/** 添加打印任务 */
	public static void insert(MenuDBHelper menuDBHelper, PrintTask mPrintTask) {
		if (mPrintTask == null) {
			return;
		}
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			// insertOrThrow throws on failure rather than returning -1; the new row id, e.g. 42,
			// is stored on the task as "42".
			long id = db.insertOrThrow("print_tasks", null, mPrintTask.toContentValues());
			mPrintTask.id = id + "";
		}
	}

	public static void insert(MenuDBHelper menuDBHelper, ArrayList<PrintTask> mPrintTasks) {
		if (mPrintTasks == null || mPrintTasks.size() == 0) {
			return;
		}
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.beginTransaction();
			for (PrintTask mPrintTask : mPrintTasks) {
				// Plain insert returns -1 on failure, so a failed row leaves its task with id "-1"
				// while the rest of the batch still commits.
				long id = db.insert("print_tasks", null, mPrintTask.toContentValues());
				mPrintTask.id = id + "";
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/** 更新打印任务 */
	public static void update(MenuDBHelper menuDBHelper, PrintTask mPrintTask) {
		if (mPrintTask == null) {
			return;
		}
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			// Rows are matched by code, not by id, so every row sharing this code receives the
			// same values.
			db.update("print_tasks", mPrintTask.toContentValues(), DBUtils.whereClause("code"), DBUtils.whereArgs(mPrintTask.code));
		}
	}

	public static void update(MenuDBHelper menuDBHelper, ArrayList<PrintTask> mPrintTasks) {
		if (mPrintTasks == null || mPrintTasks.size() == 0) {
			return;
		}
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.beginTransaction();
			for (PrintTask mPrintTask : mPrintTasks) {
				db.update("print_tasks", mPrintTask.toContentValues(), DBUtils.whereClause("code"), DBUtils.whereArgs(mPrintTask.code));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/** 查询打印任务 */
	public static ArrayList<PrintTask> query(MenuDBHelper menuDBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			Cursor c = db.query("print_tasks", null, null, null, null, null, null);
			// The first move only positions the cursor before toBeans; emptiness is judged by
			// getCount, so an empty table gives an empty list.
			c.moveToNext();
			ArrayList<PrintTask> mPrintTasks = new ArrayList<PrintTask>();
			if (c.getCount() > 0) {
				mPrintTasks = PrintTask.toBeans(c);
			}
			c.close();
			return mPrintTasks;
		}
	}

	/** 查询打印任务 */
	public static ArrayList<PrintTask> queryByOrderId(MenuDBHelper menuDBHelper, long orderId) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			// Only tasks for this order with is_self = 1; the order id is bound as text, e.g. 1005
			// becomes "1005".
			Cursor c = db.query("print_tasks", null, DBUtils.whereClause("order_id", "is_self"), DBUtils.whereArgs(orderId + "", "1"), null, null, null);
			c.moveToNext();
			ArrayList<PrintTask> mPrintTasks = new ArrayList<PrintTask>();
			if (c.getCount() > 0) {
				mPrintTasks = PrintTask.toBeans(c);
			}
			c.close();
			return mPrintTasks;
		}
	}

	public static ArrayList<PrintTask> queryTasksNotSelf(MenuDBHelper menuDBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			// Selects tasks whose is_self column is 0, the complement of the filter used by
			// queryByOrderId.
			Cursor c = db.query("print_tasks", null, DBUtils.whereClause("is_self"), DBUtils.whereArgs("0"), null, null, null);
			c.moveToNext();
			ArrayList<PrintTask> mPrintTasks = new ArrayList<>();
			if (c.getCount() > 0) {
				mPrintTasks = PrintTask.toBeans(c);
			}
			c.close();
			return mPrintTasks;
		}
	}

	/** 删除打印任务 */
	public static void deleteAll(MenuDBHelper menuDBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.delete("print_tasks", null, null);
		}
	}

	public static void deleteTasksByOrderId(MenuDBHelper menuDBHelper, long orderId) {
		SQLiteDatabase db = menuDBHelper.getWritableDatabase();
		// Removes every task of the order, whatever its is_self value.
		db.delete("print_tasks", DBUtils.whereClause("order_id"), DBUtils.whereArgs(orderId + ""));
	}

	public static void deleteTasksNotSelf(MenuDBHelper menuDBHelper) {
		SQLiteDatabase db = menuDBHelper.getWritableDatabase();
		db.delete("print_tasks", DBUtils.whereClause("is_self"), DBUtils.whereArgs("0"));
	}

	/** 删除所有的此时间的 打印任务 */
	public static void delete(MenuDBHelper menuDBHelper, ArrayList<PrintTask> mPrintTasks) {
		if (mPrintTasks == null || mPrintTasks.size() == 0) {
			return;
		}
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.beginTransaction();
			for (PrintTask mPrintTask : mPrintTasks) {
				// Deletes by print_time alone, so any other task sharing a listed task's
				// print_time is removed as well.
				db.delete("print_tasks", "print_time = ?", new String[] { String.valueOf(mPrintTask.print_time) });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/** 删除今天以前的打印任务 */
	public static void deleteBeforeToday(MenuDBHelper menuDBHelper) {
		// The day string comes from the device's default time zone in yyyy-MM-dd form. Every row
		// whose first ten characters of action_time differ from it is deleted, so rows dated after
		// today go too, not only older ones.
		String today = toStringDate(System.currentTimeMillis());
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			String sql = "delete from print_tasks where substr(action_time,1,10) != '" + today + "'";
			db.execSQL(sql);
		}
	}

	private static String toStringDate(long millseconds) {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date(millseconds));
	}

}
