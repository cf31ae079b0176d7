/*
 * Keeps the "staff" and "staff_permission" tables in step: staff rows are keyed by id, and each
 * permission row pairs a staff_id with a permission_id. Reading all staff attaches each person's
 * permissions, ordered by permission_id. The network refresh clears both tables and rewrites them
 * in one transaction, and the single-staff upsert replaces only that person's permission rows.
 * Deleting a staff member also removes their permission rows, and the lookup by user_id returns an
 * empty StaffBean instead of null. Every database access here holds the MenuDBHelper class lock.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

/** 员工 */
public class StaffDBUtils {

	/** 查询全部员工 */
	public static ArrayList<StaffBean> queryAllStaff(MenuDBHelper menuDBHelper) {
		// The lock is held across the whole loop; each nested permission query takes the same lock
		// again, which is allowed because the thread already owns it.
		synchronized (MenuDBHelper.class) {
			ArrayList<StaffBean> mStaffs = new ArrayList<StaffBean>();
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			Cursor c = db.query("staff", null, null, null, null, null, null);
			while (c.moveToNext()) {
				//单个员工
				StaffBean mStaffBean = StaffBean.toStaffBeanByCursor(c);
				//员工权限
				ArrayList<PermissionBean> mPermissions = getPermissionByStaffId(db, mStaffBean.id);
				mStaffBean.permissions = mPermissions;

				mStaffs.add(mStaffBean);
			}
			c.close();
			return mStaffs;
		}
	}

	/** 根据STAFF_ID查询权限 */
	private static ArrayList<PermissionBean> getPermissionByStaffId(SQLiteDatabase db, String staffId) {
		synchronized (MenuDBHelper.class) {
			ArrayList<PermissionBean> mPermissions = new ArrayList<PermissionBean>();
			// The permission_id ordering fixes the order of each staff member's permission list.
			Cursor c = db.query("staff_permission", null, DBUtils.whereClause("staff_id"), DBUtils.whereArgs(staffId), null, null, "permission_id");
			while (c.moveToNext()) {
				PermissionBean mPermissionBean = PermissionBean.toPermissionByCursor(c);
				mPermissions.add(mPermissionBean);
			}
			c.close();
			return mPermissions;
		}
	}

	/** 根据STAFF_ID查询权限 */
	private ArrayList<PermissionBean> getPermissionByStaffId(MenuDBHelper menuDBHelper, String staffId) {
		synchronized (MenuDBHelper.class) {
			ArrayList<PermissionBean> mPermissions = new ArrayList<PermissionBean>();
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			Cursor c = db.query("staff_permission", null, DBUtils.whereClause("staff_id"), DBUtils.whereArgs(staffId), null, null, "permission_id");
			while (c.moveToNext()) {
				PermissionBean mPermissionBean = PermissionBean.toPermissionByCursor(c);
				mPermissions.add(mPermissionBean);
			}
			c.close();
			return mPermissions;
		}
	}

	//员工是否存在
	public static boolean isExistStaffByStaffPhone(MenuDBHelper menuDBHelper, String phone) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			// The phone is compared against the account column; moveToFirst is true exactly when a
			// matching row exists.
			Cursor c = db.query("staff", null, DBUtils.whereClause("account"), DBUtils.whereArgs(phone), null, null, null);
			boolean isExist = c.moveToFirst();
			c.close();
			return isExist;
		}
	}

	/** 从网络获取员工信息，批量插入员工（删除 员工和权限 表） */
	public static void insertStaffAfterGetStaffFromNetwork(MenuDBHelper menuDBHelper, ArrayList<StaffBean> mStaffBeans) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.beginTransaction();

			// Both tables are cleared inside the same transaction as the inserts, so committing
			// replaces everything at once. A null list commits two empty tables.
			db.delete("staff", null, null);
			db.delete("staff_permission", null, null);

			int staffCount = mStaffBeans == null ? 0 : mStaffBeans.size();
			for (int i = 0; i < staffCount; i++) {
				StaffBean mStaffBean = mStaffBeans.get(i);
				db.insert("staff", null, mStaffBean.toContentValues());

				// A staff member with null permissions is inserted with no permission rows.
				int permissionCount = mStaffBean.permissions == null ? 0 : mStaffBean.permissions.size();
				for (int j = 0; j < permissionCount; j++) {
					PermissionBean mPermissionBean = mStaffBean.permissions.get(j);
					ContentValues values = new ContentValues();
					values.put("staff_id", mStaffBean.id);
					values.put("permission_id", mPermissionBean.id);
					db.insert("staff_permission", null, values);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/** 先尝试更新，若更新数据小于1则执行添加操作 */
	public static void insertOrUpdateStaff(MenuDBHelper menuDBHelper, StaffBean mStaffBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			//尝试更新
			long result = db.update("staff", mStaffBean.toContentValues(), DBUtils.whereClause("id"), DBUtils.whereArgs(mStaffBean.id));
			// An update count of 0 means no row has this id, so the staff row and all of its
			// permission rows are inserted fresh.
			if (result < 1) {
				//不存在此数据，直接添加
				db.insert("staff", null, mStaffBean.toContentValues());

				int permissionCount = mStaffBean.permissions == null ? 0 : mStaffBean.permissions.size();
				for (int i = 0; i < permissionCount; i++) {
					PermissionBean mPermissionBean = mStaffBean.permissions.get(i);
					ContentValues values = new ContentValues();
					values.put("staff_id", mStaffBean.id);
					values.put("permission_id", mPermissionBean.id);
					db.insert("staff_permission", null, values);
				}

			} else {
				//已经存在，删除所有权限，重新添加权限
				db.delete("staff_permission", DBUtils.whereClause("staff_id"), DBUtils.whereArgs(mStaffBean.id));

				int permissionCount = mStaffBean.permissions == null ? 0 : mStaffBean.permissions.size();
				for (int i = 0; i < permissionCount; i++) {
					PermissionBean mPermissionBean = mStaffBean.permissions.get(i);
					ContentValues values = new ContentValues();
					values.put("staff_id", mStaffBean.id);
					values.put("permission_id", mPermissionBean.id);
					db.insert("staff_permission", null, values);
				}
			}
		}
	}

	/** 删除所有 */
	public static void deleteAll(MenuDBHelper menuDBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			// These two deletes run without a transaction.
			db.delete("staff", null, null);
			db.delete("staff_permission", null, null);
		}
	}

	/** 删除指定的员工 */
	public static void deleteStaffBean(MenuDBHelper menuDBHelper, StaffBean mStaffBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			// The staff row is matched on id, and its permission rows on staff_id with the same
			// value.
			db.delete("staff", DBUtils.whereClause("id"), DBUtils.whereArgs(mStaffBean.id));
			db.delete("staff_permission", DBUtils.whereClause("staff_id"), DBUtils.whereArgs(mStaffBean.id));
		}
	}

	/** 批量删除指定的员工 */
	public static void deleteStaffBean(MenuDBHelper menuDBHelper, ArrayList<StaffBean> mStaffBeans) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.beginTransaction();
			// The staff where clause is built once and reused; the permission clause is rebuilt on
			// each pass. A null list deletes nothing.
			String whereClause = DBUtils.whereClause("id");
			int count = mStaffBeans == null ? 0 : mStaffBeans.size();
			for (int i = 0; i < count; i++) {
				StaffBean bean = mStaffBeans.get(i);
				db.delete("staff", whereClause, DBUtils.whereArgs(bean.id));
				db.delete("staff_permission", DBUtils.whereClause("staff_id"), DBUtils.whereArgs(bean.id));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/** 根据ID 查询 */
	public static StaffBean getStaffById(MenuDBHelper menuDBHelper, String id) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			// Matches the user_id column, not id. If several rows match, the loop keeps
			// overwriting, so the last row read wins.
			Cursor c = db.rawQuery("select * from staff where user_id =? ", DBUtils.whereArgs(id));
			StaffBean mStaffBean = null;
			while (c.moveToNext()) {
				//单个员工
				mStaffBean = StaffBean.toStaffBeanByCursor(c);
			}
			if (c != null) {
				c.close();
			}
			// With no match, a default-constructed StaffBean is returned, so callers never receive
			// null.
			if (mStaffBean == null) {
				mStaffBean = new StaffBean();
			}
			return mStaffBean;
		}
	}

	/** 根据ID 查询 */
	public static String getStaffName(MenuDBHelper menuDBHelper, String id) {
		// For an unknown id this returns whatever name a default StaffBean holds, because
		// getStaffById never returns null.
		return getStaffById(menuDBHelper, id).name;
	}

	/** 根据ID 查询 */
	public static String getStaffPhone(MenuDBHelper menuDBHelper, String id) {
		return getStaffById(menuDBHelper, id).phone;
	}

}
