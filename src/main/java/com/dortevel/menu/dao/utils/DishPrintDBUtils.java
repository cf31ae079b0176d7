/*
 * Persists per-dish print settings in the dishes_print table, keyed by dish_id, through static
 * helpers that each take the shared MenuDBHelper. Every method locks the MenuDBHelper class
 * monitor, so these calls are serialized with one another and with the other DB utility classes
 * that lock the same monitor. Batch writes run inside one SQLite transaction, while single-row
 * writes go straight to the database. Each row carries three cd_scheme and three cp_scheme slots
 * holding print scheme ids, which updateAfterDeletePrintScheme and isUsedAsKitench search by
 * value.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

/**
 * @Package com.dortevel.menu.dao.utils name：DishPrintDBUtils
 */
public class DishPrintDBUtils {

    /**
     * Inserts without checking for an existing row for this dish; use insertOrUpdate when the dish
     * may already be stored.
     */
    public static void insert(MenuDBHelper helper, DishPrintBean dishPrint) {
        synchronized (MenuDBHelper.class) {
            helper.getWritableDatabase().insert("dishes_print", null, dishPrint.toContentValues());
        }
    }

    /**
     * 标题：insert
     * <ul>
     * <p>
     * 描述：插入菜品打印数据集合
     * </ul>
     *
     * @param helper
     * @param dishPrints
     */
    public static void insert(MenuDBHelper helper, ArrayList<DishPrintBean> dishPrints) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Grouping the inserts in one transaction lets them commit together instead of one
            // commit per row.
            db.beginTransaction();
            for (DishPrintBean dishPrint : dishPrints) {
                db.insert("dishes_print", null, dishPrint.toContentValues());
            }
            // Marking success before endTransaction is what makes endTransaction commit; without
            // it every insert in the loop is rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 标题：update
     * <ul>
     * <p>
     * 描述：更新菜品打印方案
     * </ul>
     *
     * @param helper
     * @param dishPrint
     */
    public static void update(MenuDBHelper helper, DishPrintBean dishPrint) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The row is matched by the bean's own dish_id, so the dish_id itself cannot be
            // changed here; if no row matches, nothing is written.
            String where = DBUtils.whereClause("dish_id");
            String[] whereArgs = DBUtils.whereArgs(dishPrint.dish_id);
            db.update("dishes_print", dishPrint.toContentValues(), where, whereArgs);
        }
    }

    /**
     * 标题：update
     * <ul>
     * <p>
     * 描述：更新菜品打印方案集合
     * </ul>
     *
     * @param helper
     * @param dishPrints
     */
    public static void update(MenuDBHelper helper, ArrayList<DishPrintBean> dishPrints) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            for (DishPrintBean dishPrint : dishPrints) {
                // The selection is rebuilt per bean only because the argument changes; dishes with
                // no stored row are skipped without error.
                String where = DBUtils.whereClause("dish_id");
                String[] whereArgs = DBUtils.whereArgs(dishPrint.dish_id);
                db.update("dishes_print", dishPrint.toContentValues(), where, whereArgs);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 标题：updateAfterDeletePrintScheme
     * <ul>
     * <p>
     * 描述：删除某个打印方案后更新菜品表的打印方案id
     * </ul>
     *
     * @param helper
     * @param printScheme
     */
    public static void updateAfterDeletePrintScheme(MenuDBHelper helper, PrintSchemeBean printScheme) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only the three slot columns of the scheme's own type are cleared: a kitchen scheme
            // clears cd_scheme_1..3, a production scheme clears cp_scheme_1..3, and any other type
            // changes nothing. An empty string, not NULL, marks a freed slot.
            if (printScheme.type == PrintSchemeBean.PrintType_KITCHEN) {
                // Each statement resets every row whose slot holds this id, e.g. a dish with
                // cd_scheme_1 = "7" and cd_scheme_3 = "7" has both slots cleared when kitchen
                // scheme 7 is deleted.
                db.execSQL("update dishes_print set cd_scheme_1 = '' where cd_scheme_1 =?", DBUtils.whereArgs(printScheme.id));
                db.execSQL("update dishes_print set cd_scheme_2 = '' where cd_scheme_2 =?", DBUtils.whereArgs(printScheme.id));
                db.execSQL("update dishes_print set cd_scheme_3 = '' where cd_scheme_3 =?", DBUtils.whereArgs(printScheme.id));
            } else if (printScheme.type == PrintSchemeBean.PrintType_PRODUCTION) {
                db.execSQL("update dishes_print set cp_scheme_1 = '' where cp_scheme_1 =?", DBUtils.whereArgs(printScheme.id));
                db.execSQL("update dishes_print set cp_scheme_2 = '' where cp_scheme_2 =?", DBUtils.whereArgs(printScheme.id));
                db.execSQL("update dishes_print set cp_scheme_3 = '' where cp_scheme_3 =?", DBUtils.whereArgs(printScheme.id));
            }
            db.beginTransaction();
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static void insertOrUpdate(MenuDBHelper helper, DishPrintBean dishPrint) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = DBUtils.whereClause("dish_id");
            String[] whereArgs = DBUtils.whereArgs(dishPrint.dish_id);
            // update returns the affected row count; 0 means no row exists for this dish yet, so
            // the bean is inserted instead.
            int val = db.update("dishes_print", dishPrint.toContentValues(), where, whereArgs);
            if (val < 1) {
                db.insert("dishes_print", null, dishPrint.toContentValues());
            }
        }
    }

    /**
     * 标题：insertOrUpdate
     * <ul>
     * <p>
     * 描述：先更后增
     * </ul>
     *
     * @param helper
     * @param dishPrints
     */
    public static void insertOrUpdate(MenuDBHelper helper, ArrayList<DishPrintBean> dishPrints) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            for (DishPrintBean dishPrint : dishPrints) {
                String where = DBUtils.whereClause("dish_id");
                String[] whereArgs = DBUtils.whereArgs(dishPrint.dish_id);
                // Within one batch, a later bean with the same dish_id as an earlier one finds the
                // row just inserted and overwrites it, so the last bean wins.
                int val = db.update("dishes_print", dishPrint.toContentValues(), where, whereArgs);
                if (val < 1) {
                    db.insert("dishes_print", null, dishPrint.toContentValues());
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 标题：deleteAll
     * <ul>
     * <p>
     * 描述：删除所有的菜品打印方案
     * </ul>
     *
     * @param helper
     */
    public static void deleteAll(MenuDBHelper helper) {
        synchronized (MenuDBHelper.class) {
            // A null where clause makes SQLiteDatabase.delete remove every row.
            helper.getWritableDatabase().delete("dishes_print", null, null);
        }
    }

    /**
     * 标题：deleteByDishId
     * <ul>
     * <p>
     * 描述：删除某个菜品的打印方案
     * </ul>
     *
     * @param helper
     * @param dishId
     */
    public static void deleteByDishId(MenuDBHelper helper, String dishId) {
        synchronized (MenuDBHelper.class) {
            String where = DBUtils.whereClause("dish_id");
            String[] whereArgs = DBUtils.whereArgs(dishId);
            helper.getWritableDatabase().delete("dishes_print", where, whereArgs);
        }
    }

    public static DishPrintBean queryByDishId(MenuDBHelper helper, String dishId) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            String where = DBUtils.whereClause("dish_id");
            String[] whereArgs = DBUtils.whereArgs(dishId);
            // Null columns selects all columns, which DishPrintBean.toBean reads from.
            Cursor cursor = db.query("dishes_print", null, where, whereArgs, null, null, null);
            DishPrintBean bean = null;
            // Only the first matching row is converted; the result is null when the dish has no
            // row.
            if (cursor.moveToNext()) {
                bean = DishPrintBean.toBean(cursor);
            }
            cursor.close();
            return bean;
        }
    }

    public static ArrayList<DishPrintBean> queryAll(MenuDBHelper helper) {
        // Starts empty so callers get an empty list, not null, when the table has no rows.
        ArrayList<DishPrintBean> dishPrints = new ArrayList<DishPrintBean>();
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("dishes_print", null, null, null, null, null, null);
            // The cursor is already positioned on its first row when it is handed to toBeans.
            if (cursor.moveToNext()) {
                dishPrints = DishPrintBean.toBeans(cursor);
            }
            cursor.close();
        }
        return dishPrints;
    }

    /**
     * 标题：isUsedAsKitench
     * <ul>
     * <p>
     * 描述：某个打印方案是否被菜品作为厨部打印方案
     * </ul>
     *
     * @param helper
     * @param schemeId
     */
    public static boolean isUsedAsKitench(MenuDBHelper helper, String schemeId) {
        synchronized (MenuDBHelper.class) {
            // A null id returns false without running the query.
            if (schemeId == null) {
                return false;
            }
            SQLiteDatabase db = helper.getReadableDatabase();
            // Matches the id in any of the six slots, cd and cp alike, so a scheme found only in a
            // cp slot also makes this return true.
            Cursor cursor = db.rawQuery("select * from dishes_print where cd_scheme_1 = ? or cp_scheme_1 = ?"
                    + " or cd_scheme_2 = ? or cp_scheme_2 = ? or cd_scheme_3 = ? or cp_scheme_3 = ?",
                    new String[]{schemeId, schemeId, schemeId, schemeId, schemeId, schemeId});
            // Only the number of matching rows matters; more than zero means the scheme is in use.
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
    }

}
