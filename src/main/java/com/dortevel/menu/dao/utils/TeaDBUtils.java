/*
 * Static helpers for the tea SQLite table that convert cursor rows into TeaBean objects and beans
 * into ContentValues. Every method holds the MenuDBHelper.class lock for its full run, sharing
 * that monitor with the other DAO helpers so that database access is serialized. For the upsert, a
 * row is identified by the four columns market_id, area_id, dish_id and type. The list delete uses
 * the id column instead, and the two filtered reads split rows by a type value of 1 or 0. Bulk
 * writes each run in a single transaction.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

public class TeaDBUtils {

    public static ArrayList<TeaBean> queryAllTeaBean(MenuDBHelper DBHelper) {
        synchronized (MenuDBHelper.class) {
            ArrayList<TeaBean> teas = new ArrayList<TeaBean>();
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            // Sorted first by market_id and then by area_id, so the rows of one market are grouped
            // together and ordered by area inside that group.
            Cursor cursor = db.query("tea", null, null, null, null, null, "market_id , area_id");
            while (cursor.moveToNext()) {
                teas.add(TeaBean.toTeaBeanByCursor(cursor));
            }
            cursor.close();
            return teas;
        }
    }

    public static void insertOrUpdateTea(MenuDBHelper DBHelper, ArrayList<TeaBean> beans) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            db.beginTransaction();

            TeaBean bean;
            // The upsert key is the market, area, dish and type columns together, not id; a bean
            // matches an existing row only when all four are equal.
            String where = DBUtils.whereClause("market_id", "area_id", "dish_id", "type");
            for (int i = 0, sz = beans == null ? 0 : beans.size(); i < sz; i++) {
                bean = beans.get(i);
                // Arguments follow the column order of the clause above, with area_id and tea_type
                // turned into strings; for example, area 3 and type 1 give the values "3" and "1".
                String[] whereArgs = DBUtils.whereArgs(bean.market_id, String.valueOf(bean.area_id), bean.dish_id, bean.tea_type + "");
                // Zero updated rows means no row has that key, so the bean is inserted as a new
                // row.
                if (db.update("tea", bean.toContentValues(), where, whereArgs) < 1) {
                    db.insert("tea", null, bean.toContentValues());
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 从网络获取完茶位数据后更新数据库
     */
    public static void insertTeaAfterGetTeaFromNetwork(MenuDBHelper DBHelper, ArrayList<TeaBean> teas) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            db.beginTransaction();
            // Full replace: the table is emptied and refilled inside one transaction, and a null
            // list leaves it empty after the commit.
            db.delete("tea", null, null);
            for (int i = 0, sz = teas == null ? 0 : teas.size(); i < sz; i++) {
                db.insert("tea", null, teas.get(i).toContentValues());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static void deleteAll(MenuDBHelper DBHelper) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            // Removes every tea row, with no filter and no transaction.
            db.delete("tea", null, null);
        }
    }

    public static void deleteTea(MenuDBHelper DBHelper, ArrayList<TeaBean> teaBeans) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            db.beginTransaction();

            TeaBean teaBean;
            // Deletes by the id column, a different key from the four-column one the upsert uses.
            String where = DBUtils.whereClause("id");
            for (int i = 0, sz = teaBeans == null ? 0 : teaBeans.size(); i < sz; i++) {
                teaBean = teaBeans.get(i);
                db.delete("tea", where, DBUtils.whereArgs(teaBean.id));
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static void deleteTeaByAreaId(MenuDBHelper DBHelper, long area_id) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            // Filters on area_id only, so matching rows are removed across every market; the two
            // deletes below likewise filter on one column each.
            db.delete("tea", DBUtils.whereClause("area_id"),
                    DBUtils.whereArgs(String.valueOf(area_id)));
        }
    }

    public static void deleteTeaByDishId(MenuDBHelper DBHelper, String dishId) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            db.delete("tea", DBUtils.whereClause("dish_id"), DBUtils.whereArgs(dishId));
        }
    }

    public static void deleteTeaByMarketId(MenuDBHelper DBHelper, String marketId) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            db.delete("tea", DBUtils.whereClause("market_id"), DBUtils.whereArgs(marketId));
        }
    }

    public static ArrayList<TeaBean> queryTeaByMarketIdAndAreaId(MenuDBHelper DBHelper, String market_id,
            long area_id) {
        synchronized (MenuDBHelper.class) {
            ArrayList<TeaBean> teas = new ArrayList<TeaBean>();
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            // Filters by market, area and type 1; with no ORDER BY, rows come back in whatever
            // order SQLite returns them.
            Cursor cursor = db.query("tea", null,
                    DBUtils.whereClause("market_id", "area_id", "type"),
                    DBUtils.whereArgs(market_id, String.valueOf(area_id), "1"), null, null, null);
            while (cursor.moveToNext()) {
                teas.add(TeaBean.toTeaBeanByCursor(cursor));
            }
            cursor.close();
            return teas;
        }
    }

    public static ArrayList<TeaBean> querySnackByMarketIdAndAreaId(MenuDBHelper DBHelper, String market_id,
            long area_id) {
        synchronized (MenuDBHelper.class) {
            ArrayList<TeaBean> teas = new ArrayList<TeaBean>();
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            // Same as the query above except that the type value is 0.
            Cursor cursor = db.query("tea", null,
                    DBUtils.whereClause("market_id", "area_id", "type"),
                    DBUtils.whereArgs(market_id, String.valueOf(area_id), "0"), null, null, null);
            while (cursor.moveToNext()) {
                teas.add(TeaBean.toTeaBeanByCursor(cursor));
            }
            cursor.close();
            return teas;
        }
    }

}
