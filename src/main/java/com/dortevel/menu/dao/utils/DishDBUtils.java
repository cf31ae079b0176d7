/*
 * Reads and writes the dishes table for DishBean objects and looks up a dish's image in
 * cookpage_dishes. Rows are told apart by source_type. The general list, the bulk delete and the
 * three search queries keep to source_type 0, queryDemo reads source_type 1, and the by-id and
 * by-category lookups ignore it. Each method holds the MenuDBHelper.class monitor for its database
 * work, and the bulk insert, update and delete each wrap their loop in one transaction.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DishDBUtils {

	/**
	 * 插入一条数据
	 * 
	 * @param bean
	 */
	public static void insert(MenuDBHelper dbHelper, DishBean bean) {
		// A null bean is ignored. The dish row goes into dishes, and its category link, built by
		// toCategoryDishValues, goes into categorys_dishes; insertOrThrow throws if either insert
		// fails.
		if (bean != null) {
			synchronized (MenuDBHelper.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.insertOrThrow("dishes", null, bean.toContentValues());
				// 插入菜品和菜类关系表
				db.insertOrThrow("categorys_dishes", null, bean.toCategoryDishValues());
			}
		}
	}

	/**
	 * 批量插入菜品
	 * 
	 * @param list
	 *            菜品列表
	 */
	public static void insert(MenuDBHelper dbHelper, ArrayList<DishBean> list) {
		if (list == null || list.size() == 0)
			return;

		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.beginTransaction();
			for (DishBean bean : list) {
				// Unlike the single insert, this uses insert, which returns -1 on failure instead
				// of throwing, and it writes no categorys_dishes rows. So one failed row does not
				// stop the rest of the batch.
				db.insert("dishes", null, bean.toContentValues());
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * 更新菜品数据
	 * 
	 * @param bean
	 */
	public static void update(MenuDBHelper dbHelper, DishBean bean) {
		if (bean != null) {
			synchronized (MenuDBHelper.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.update("dishes", bean.toContentValues(), DBUtils.whereClause("id"), DBUtils.whereArgs(bean.id));
			}
		}
	}

	public static void update(MenuDBHelper dbHelper, List<DishBean> list) {
		if (list == null || list.size() == 0)
			return;

		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.beginTransaction();
			for (DishBean bean : list) {
				// Each dish is matched by its id, and a dish whose id is not in the table changes
				// nothing.
				db.update("dishes", bean.toContentValues(), DBUtils.whereClause("id"), DBUtils.whereArgs(bean.id));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public static void delete(MenuDBHelper dbHelper, Collection<DishBean> collection) {
		if (collection == null || collection.size() == 0)
			return;

		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (DishBean bean : collection) {
				db.delete("dishes", DBUtils.whereClause("id"), DBUtils.whereArgs(bean.id));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public static void deleteAll(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Only source_type 0 rows are removed, so the source_type 1 rows that queryDemo reads
			// remain.
			db.delete("dishes", DBUtils.whereClause("source_type"), DBUtils.whereArgs("0"));
		}
	}

	public static ArrayList<DishBean> query(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Returns only source_type 0 dishes. With no rows, the empty list made below is
			// returned, never null.
			Cursor cursor = db.query("dishes", null, DBUtils.whereClause("source_type"), DBUtils.whereArgs("0"), null, null,
					null);

			cursor.moveToNext();

			ArrayList<DishBean> list;

			list = new ArrayList<DishBean>();
			if (cursor.getCount() > 0) {
				list = DishBean.toBeans(cursor);
			}
			cursor.close();
			return list;
		}
	}

	public static ArrayList<DishBean> queryAllTempDish(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Filters on both source_type and temporary, bound to "0" and "1" in that order.
			Cursor cursor = db.query("dishes", null, DBUtils.whereClause("source_type", "temporary"), DBUtils
					.whereArgs("0", "1"), null, null, null);

			cursor.moveToNext();

			ArrayList<DishBean> list;

			list = new ArrayList<DishBean>();
			if (cursor.getCount() > 0) {
				list = DishBean.toBeans(cursor);
			}
			cursor.close();
			return list;
		}

	}

	public static ArrayList<DishBean> queryDemo(MenuDBHelper dbHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Same shape as query, but reads the source_type 1 rows.
			Cursor cursor = db.query("dishes", null, DBUtils.whereClause("source_type"), DBUtils.whereArgs("1"), null, null,
					null);

			cursor.moveToFirst();

			ArrayList<DishBean> list;

			list = new ArrayList<DishBean>();
			if (cursor.getCount() > 0) {
				list = DishBean.toBeans(cursor);
			}
			cursor.close();
			return list;
		}
	}

	/**
	 * 根据分类ID查询该分类下的菜品
	 * 
	 * @param categoryId
	 *            :菜品分类ID
	 */
	public static ArrayList<DishBean> queryDishByCategoryId(MenuDBHelper dbHelper, String categoryId) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// category_id is matched directly with no source_type check, so dishes of every source
			// type in the category are returned.
			Cursor mCursor = db.rawQuery("SELECT * FROM dishes WHERE category_id = ? ", new String[] { categoryId });

			ArrayList<DishBean> list = new ArrayList<DishBean>();
			while (mCursor.moveToNext()) {
				list.add(DishBean.toBean(mCursor));
			}
			mCursor.close();
			return list;
		}
	}

	/**
	 * 按名称、拼音或编码模糊查询
	 * 
	 * @param searchWord
	 * @return
	 */
	public static ArrayList<DishBean> queryDishBySearchWord(MenuDBHelper dbHelper, String searchWord) {
		synchronized (MenuDBHelper.class) {
			// The word is wrapped in % on both sides, so "tofu" becomes "%tofu%" and matches any
			// name, spell or code that contains it. A null word becomes "%null%" through string
			// concatenation, and any % or _ typed by the user also acts as a wildcard.
			searchWord = "%" + searchWord + "%";
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor mCursor = db.rawQuery("SELECT * FROM dishes WHERE source_type = 0 and (name like ? or spell like ? or code like ?)",
					new String[] { searchWord, searchWord, searchWord });

			ArrayList<DishBean> list = new ArrayList<DishBean>();
			while (mCursor.moveToNext()) {
				list.add(DishBean.toBean(mCursor));
			}

			mCursor.close();
			return list;
		}

	}

	/**
	 * 通过id获取菜
	 * 
	 * @param dbHelper
	 * @param id
	 * @return
	 */
	public static DishBean queryDishById(MenuDBHelper dbHelper, String id) {
		DishBean bean = null;
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// When no row matches, bean stays null and null is returned, unlike the list queries,
			// which return an empty list.
			Cursor cursor = db.rawQuery("select * from dishes where id = ? ;", new String[] { id });
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				bean = DishBean.toBean(cursor);
			}
			cursor.close();
			return bean;
		}
	}

	/**
	 * 通过名称模糊匹配，查询菜
	 * 
	 * @param dbHelper
	 * @param name
	 * @return
	 */
	public static ArrayList<DishBean> queryDishByName(MenuDBHelper dbHelper, String name) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Matches on name only. The keyword is wrapped in % so it can match anywhere inside
			// the name.
			Cursor cursor = db.rawQuery("select * from dishes where source_type == 0 and name like ? ;", new String[] { "%" + name + "%" });
			cursor.moveToFirst();
			ArrayList<DishBean> list = new ArrayList<DishBean>();

			if (cursor.getCount() > 0) {
				list = DishBean.toBeans(cursor);
			}
			cursor.close();
			return list;
		}
	}

	/**
	 * 根据名称和全拼模糊查询
	 * 
	 * @param dbHelper
	 * @param keyword
	 * @return
	 */
	public static ArrayList<DishBean> queryDishByNameOrSpell(MenuDBHelper dbHelper, String keyword) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select * from dishes where disable == 0 and source_type == 0 and (name like ?  or spell like ?);",
							new String[] { "%" + keyword + "%", "%" + keyword + "%" });
			cursor.moveToFirst();
			ArrayList<DishBean> list = new ArrayList<DishBean>();

			if (cursor.getCount() > 0) {
				list = DishBean.toBeans(cursor);
			}

			cursor.close();
			return list;
		}
	}

	/**
	 * 根据dishId从 cookpage_dishes 这张表中查询其图片ID
	 */
	public static String queryDishImageFromCookBookByDishId(MenuDBHelper dbHelper, String dishId) {
		synchronized (MenuDBHelper.class) {
			String imageId = "";
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String selection = DBUtils.whereClause("dish_id");
			String[] selectionArgs = DBUtils.whereArgs(dishId);
			String[] columns = new String[] { "image_id" };

			Cursor cursor = db.query("cookpage_dishes", columns, selection, selectionArgs, null, null, null);

			// Only the first matching row's image_id is used. If no row matches, the empty string
			// set above is returned.
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("image_id");
				imageId = cursor.getString(index);
			}

			cursor.close();
			return imageId;
		}
	}

}
