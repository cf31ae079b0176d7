/*
 * Stores discount plans in discount_plan and their discount items in discount_plan_discount,
 * linked by discount_plan_id. Reads build each DiscountPlanBean from its row and then fill its
 * items with a second query on the child table. Every write and delete touches both tables, so no
 * items are left behind for a removed plan. All methods hold the MenuDBHelper.class monitor, and
 * the private item query takes it again, which Java allows because the monitor is re-entrant.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

public class DiscountPlanDBUtils {

	public static ArrayList<DiscountPlanBean> queryAllDiscountPlan(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			ArrayList<DiscountPlanBean> discountPlanList = new ArrayList<DiscountPlanBean>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			Cursor cursor = db.query("discount_plan", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				DiscountPlanBean bean = DiscountPlanBean.toDiscountPlanBeanByCursor(cursor);
				// Items are loaded per plan on the same database handle while the outer cursor is
				// still open. The plan id is turned into a string with + "" so it can be bound.
				bean.items = getDiscountByDisPlanID(db, bean.id + "");
				discountPlanList.add(bean);
			}
			cursor.close();
			return discountPlanList;
		}
	}

	/**
	 * 通过方案编号获取折扣
	 * 
	 * @param db
	 * @param disPlanId
	 * @return
	 */
	private static ArrayList<DiscountPlanItemBean> getDiscountByDisPlanID(SQLiteDatabase db, String disPlanId) {
		synchronized (MenuDBHelper.class) {
			ArrayList<DiscountPlanItemBean> discountList = new ArrayList<DiscountPlanItemBean>();

			// Only the rows of the one plan come back. The order column equals the filter value on
			// every row, so it does not rank items against each other.
			Cursor cursor = db.query("discount_plan_discount", null,
					DBUtils.whereClause("discount_plan_id"),
					DBUtils.whereArgs(disPlanId), null, null,
					"discount_plan_id");

			while (cursor.moveToNext()) {
				discountList.add(DiscountPlanItemBean.toDiscountByCursor(cursor));
			}
			cursor.close();
			return discountList;
		}
	}

	/**
	 * 插入打折方案与打折关系类
	 * 
	 * @param dbHelper
	 * @param list
	 */
	public static void insertOrUpdateDiscountPlan(MenuDBHelper dbHelper, ArrayList<DiscountPlanBean> list) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			// Despite the upsert name, both tables are emptied first and then refilled from the
			// list, so the list replaces everything. A null or empty list leaves both tables empty
			// once the transaction commits.
			db.delete("discount_plan", null, null);
			db.delete("discount_plan_discount", null, null);

			int len = list == null ? 0 : list.size();
			for (int i = 0; i < len; i++) {
				DiscountPlanBean planBean = list.get(i);
				db.insert("discount_plan", null, planBean.toContentValues());

				int size = planBean.items == null ? 0 : planBean.items.size();
				for (int j = 0; j < size; j++) {
					DiscountPlanItemBean discountBean = planBean.items.get(j);
					ContentValues values = new ContentValues();
					// Each item row copies the plan id, the item's type_id as discount_id, its
					// name and its rate. A plan with null items gets a plan row and no item rows.
					values.put("discount_plan_id", planBean.id + "");
					values.put("discount_id", discountBean.type_id + "");
					values.put("discount_name", discountBean.name);
					values.put("rate", discountBean.rate);
					db.insert("discount_plan_discount", null, values);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * 插入一条打折方案，已存在则更新
	 * 
	 * @param dbHelper
	 * @param planBean
	 */
	public static void insertOrUpdateDiscountPlan(MenuDBHelper dbHelper, DiscountPlanBean planBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			String whereClause = DBUtils.whereClause("id");
			String[] whereArgs = DBUtils.whereArgs(planBean.id + "");
			// update returns the rows changed. A result of 0 means the plan is not stored yet, so
			// it is inserted together with its items.
			if (db.update("discount_plan", planBean.toContentValues(), whereClause, whereArgs) < 1) {
				db.insert("discount_plan", null, planBean.toContentValues());

				int size = planBean.items == null ? 0 : planBean.items.size();
				for (int j = 0; j < size; j++) {
					DiscountPlanItemBean discountBean = planBean.items.get(j);
					ContentValues values = new ContentValues();
					values.put("discount_plan_id", planBean.id);
					values.put("discount_id", discountBean.type_id);
					values.put("discount_name", discountBean.name);
					values.put("rate", discountBean.rate);
					db.insert("discount_plan_discount", null, values);
				}
			} else {
				// For a stored plan, the old items are deleted before the new ones are inserted,
				// so the stored items equal planBean.items instead of being merged with them.
				db.delete("discount_plan_discount", DBUtils.whereClause("discount_plan_id"),
						DBUtils.whereArgs(planBean.id + ""));
				int size = planBean.items == null ? 0 : planBean.items.size();
				for (int j = 0; j < size; j++) {
					DiscountPlanItemBean discountBean = planBean.items.get(j);
					ContentValues values = new ContentValues();
					values.put("discount_plan_id", planBean.id);
					values.put("discount_id", discountBean.type_id);
					values.put("discount_name", discountBean.name);
					values.put("rate", discountBean.rate);
					db.insert("discount_plan_discount", null, values);
				}
			}
		}
	}

	/**
	 * 清空表数据
	 * 
	 * @param dbHelper
	 */
	public static void deleteAll(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("discount_plan", null, null);
			db.delete("discount_plan_discount", null, null);
		}
	}

	/**
	 * 删除一条数据
	 * 
	 * @param dbHelper
	 * @param planBean
	 */
	public static void deleteDiscountPlanBean(MenuDBHelper dbHelper, DiscountPlanBean planBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("discount_plan", DBUtils.whereClause("id"), DBUtils.whereArgs(""
					+ planBean.id));
			db.delete("discount_plan_discount", DBUtils.whereClause("discount_plan_id"),
							DBUtils.whereArgs("" + planBean.id));
		}
	}

	/**
	 * 删除多条数据
	 * 
	 * @param dbHelper
	 * @param list
	 */
	public static void deleteDiscountPlanBean(MenuDBHelper dbHelper, ArrayList<DiscountPlanBean> list) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = DBUtils.whereClause("id");
			int len = list == null ? 0 : list.size();
			for (int i = 0; i < len; i++) {
				DiscountPlanBean planBean = list.get(i);
				// Each plan id is removed from the plan table, and its items from the child table,
				// inside one transaction. A null list commits an empty transaction.
				db.delete("discount_plan", whereClause, DBUtils.whereArgs("" + planBean.id));
				db.delete("discount_plan_discount", DBUtils.whereClause("discount_plan_id"),
						DBUtils.whereArgs("" + planBean.id));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * 根据id查询折扣方案
	 * 
	 * @param dbHelper
	 * @param id
	 * @return
	 */
	public static DiscountPlanBean getDiscountPlanById(MenuDBHelper dbHelper, String id) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// If several rows share the id, the loop keeps the last one. When none match, a new
			// DiscountPlanBean is returned instead of null, and items are not loaded here in
			// either case.
			Cursor cursor = db.rawQuery("select * from discount_plan where id =? ", DBUtils.whereArgs(id));
			DiscountPlanBean bean = null;
			while (cursor.moveToNext()) {
				bean = DiscountPlanBean.toDiscountPlanBeanByCursor(cursor);
			}
			cursor.close();
			if (bean == null) {
				bean = new DiscountPlanBean();
			}
			return bean;
		}
	}

}
