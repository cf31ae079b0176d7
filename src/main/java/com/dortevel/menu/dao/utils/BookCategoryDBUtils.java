/*
 * Keeps the cookbook_category link table, which records which categories a cookbook uses and each
 * category's seqno inside that cookbook. Every write uses the same update-then-insert pattern
 * keyed on the cookbook_id and category_id pair, so repeated calls for a pair reuse its row
 * instead of adding another. Most operations come in two forms: one opens the database through
 * MenuDBHelper and the other takes a SQLiteDatabase from the caller. Both forms take the lock on
 * MenuDBHelper.class, which every DB utility class here also locks on, so these calls run one at a
 * time. The category query reads cookpage and categorys and attaches the seqno kept here.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.model.cloud.menu.DownCookPageSeqResponse;

import java.util.ArrayList;

/**
 * 菜谱关联分类
 * 
 * 
 */
public class BookCategoryDBUtils {

	/**
	 * 添加或更新 关联分类
	 * 
	 * @param cookbook_id
	 * @param category_id
	 */
	public static void insertOrUpdateCategoryToCookBook(MenuDBHelper helper,
			String cookbook_id, String category_id, int seqno) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("cookbook_id", cookbook_id);
			contentValues.put("category_id", category_id);
			contentValues.put("seqno", seqno);
			// update returns the number of rows it changed, so a count below one means the pair
			// has no row yet. For example, the first call for cookbook A and category X inserts a
			// row, and a later call with a new seqno rewrites that same row.
			int updateCount = db.update("cookbook_category", contentValues, DBUtils
					.whereClause("cookbook_id", "category_id"), DBUtils
					.whereArgs(cookbook_id, category_id));
			if (updateCount < 1) {
				db.insert("cookbook_category", null, contentValues);
			}
		}
	
	}
	/**
	 * @describe: 添加或更新 关联分类序号
	 * @param db
	 * @param cookbook_id
	 * @param category_id
	 */
	public static void insertOrUpdateCategoryToCookBook(SQLiteDatabase db,
			String cookbook_id, String category_id, int seqno) {
		// Takes the caller's database instead of the helper, so it runs on whatever connection,
		// and any transaction, the caller already has open.
		synchronized (MenuDBHelper.class) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("cookbook_id", cookbook_id);
			contentValues.put("category_id", category_id);
			contentValues.put("seqno", seqno);
			int updateCount = db.update("cookbook_category", contentValues, DBUtils
					.whereClause("cookbook_id", "category_id"), DBUtils
					.whereArgs(cookbook_id, category_id));
			if (updateCount < 1) {
				db.insert("cookbook_category", null, contentValues);
			}
		}
	}

	/**
	 * 删除菜谱关联分类
	 * 
	 * @param cookbook_id
	 * @param category_id
	 */
	public static void deleteCategoryFromCookBook(MenuDBHelper helper,
			String cookbook_id, String category_id) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Removes only the single link row for this pair; the category in categorys and the
			// cookbook's pages are left as they are.
			db.delete("cookbook_category", DBUtils.whereClause("cookbook_id",
					"category_id"), DBUtils.whereArgs(cookbook_id, category_id));
		}
	}
	/**
	 * @describe: 删除菜谱关联分类
	 * @param db
	 * @param cookbook_id
	 * @param category_id
	 */
	public static void deleteCategoryFromCookBook(SQLiteDatabase db,
			String cookbook_id, String category_id) {
		synchronized (MenuDBHelper.class) {
			db.delete("cookbook_category", DBUtils.whereClause("cookbook_id",
					"category_id"), DBUtils.whereArgs(cookbook_id, category_id));
		}
	}

	/**
	 * @describe: 插入或更新分类排序表
	 * @param db
	 * @param cookbook_id
	 * @param category
	 */
	public static void insertOrUpdateCategorySeqNo(SQLiteDatabase db,
			String cookbook_id, CategoryBean category) {
		synchronized (MenuDBHelper.class) {
			ContentValues contentValues = new ContentValues();
			// The bean's id and seqno fill the row, and the match is on cookbook_id plus
			// category.id, so a category that is already linked only has its seqno replaced.
			contentValues.put("category_id", category.id);
			contentValues.put("seqno", category.seqno);
			contentValues.put("cookbook_id", cookbook_id);
			int update = db.update("cookbook_category", contentValues, DBUtils
					.whereClause("cookbook_id", "category_id"), DBUtils
					.whereArgs(cookbook_id, category.id));
			if (update < 1) {
				db.insert("cookbook_category", null, contentValues);
			}
		}

	}/**
	 * @describe: 批量插入或更新分类排序表
	 * @param db
	 * @param list
	 */
	public static void insertOrUpdateCategorySeqNo(SQLiteDatabase db,
			ArrayList<DownCookPageSeqResponse.CloudCategorySeqBean> list) {
		synchronized (MenuDBHelper.class) {
			// A null list is treated like an empty one, so the loop never runs and nothing is
			// written.
			int count = null == list ? 0 : list.size();
			DownCookPageSeqResponse.CloudCategorySeqBean bean = null;
			for (int i = 0; i < count; i++) {
				bean = list.get(i);
				ContentValues contentValues = new ContentValues();
				// The cloud bean's type_id is stored as category_id, and each bean carries its own
				// cookbook_id, so one batch can touch several cookbooks.
				contentValues.put("category_id", bean.type_id);
				contentValues.put("seqno", bean.seqno);
				contentValues.put("cookbook_id", bean.cookbook_id);
				int update = db.update("cookbook_category", contentValues, DBUtils
						.whereClause("cookbook_id", "category_id"), DBUtils
						.whereArgs(bean.cookbook_id, bean.type_id));
				if (update < 1) {
					db.insert("cookbook_category", null, contentValues);
				}
			}
		}
	}

	/**
	 * 查询菜谱下所有分类
	 * 
	 * @param cookbook_id
	 * @return
	 */
	public static ArrayList<CategoryBean> queryCookBookAllCategory(MenuDBHelper helper,
			String cookbook_id) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = helper.getReadableDatabase();
			ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
			// Subquery a lists each category_id that has at least one page in this cookbook whose
			// operate_type is not 2, once each because of GROUP BY. The join to categorys then
			// drops ids with no named category, and the correlated subquery pulls the seqno from
			// cookbook_category. The first ? belongs to that correlated subquery and the second to
			// the cookpage filter, which is why cookbook_id is bound twice. A category with no
			// link row gets a NULL seqno, and SQLite sorts NULLs first in ascending order.
			Cursor c = db
					.rawQuery(
							"SELECT a.category_id as id, b.name ,b.second_name ,(SELECT seqno FROM cookbook_category c WHERE c.cookbook_id =? AND c.category_id = a.category_id) as seqno FROM "
									+ "( SELECT category_id FROM cookpage WHERE cookbook_id = ? and operate_type <>2 GROUP BY category_id) a "
									+ "LEFT JOIN categorys b ON a.category_id = b.id where b.name is NOT NULL ORDER BY seqno",
							DBUtils.whereArgs(cookbook_id, cookbook_id));
			while (c.moveToNext()) {
				CategoryBean bean = new CategoryBean();
				// Columns are read by position, matching the select list of id, name, second_name
				// and seqno; name goes into first_name.
				bean.id = c.getString(0);
				bean.first_name = c.getString(1);
				bean.second_name = c.getString(2);
				bean.seqno = c.getInt(3);
				list.add(bean);
			}
			if (null != c) {
				c.close();
			}
			return list;
		}
	}

	/**
	 * @describe: 查询菜谱下所有分类(指定数据库)
	 * @param db
	 * @param cookbook_id
	 * @return
	 */
	public static ArrayList<CategoryBean> queryCookBookAllCategory(
			SQLiteDatabase db, String cookbook_id) {
		synchronized (MenuDBHelper.class) {
			ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
			// Same query and column mapping as the helper overload, run on the caller's database.
			Cursor c = db
					.rawQuery(
							"SELECT a.category_id as id, b.name ,b.second_name ,(SELECT seqno FROM cookbook_category c WHERE c.cookbook_id =? AND c.category_id = a.category_id) as seqno FROM "
									+ "( SELECT category_id FROM cookpage WHERE cookbook_id = ? and operate_type <>2 GROUP BY category_id) a "
									+ "LEFT JOIN categorys b ON a.category_id = b.id where b.name is NOT NULL ORDER BY seqno",
							DBUtils.whereArgs(cookbook_id, cookbook_id));
			while (c.moveToNext()) {
				CategoryBean bean = new CategoryBean();
				bean.id = c.getString(0);
				bean.first_name = c.getString(1);
				bean.second_name = c.getString(2);
				bean.seqno = c.getInt(3);
				list.add(bean);
			}
			if (null != c) {
				c.close();
			}
			return list;
		}
	}
}
