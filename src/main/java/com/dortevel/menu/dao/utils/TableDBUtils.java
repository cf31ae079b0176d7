/*
 * Static helpers that read and write the areas and tables SQLite tables through a MenuDBHelper.
 * They turn cursor rows into AreaBean and TableBean objects and turn beans back into
 * ContentValues. Every method holds the MenuDBHelper.class monitor for its whole run, the same
 * lock the other DAO helpers here take, so access to the shared database is serialized across
 * threads. Single-row writes update by id and insert when nothing was updated, while the network
 * refresh and the list methods wrap their work in one transaction. Areas and tables are linked
 * only through tables.area_id, and deleting an area never removes its tables.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

public class TableDBUtils {

    /**
     * Returns every area row ordered by the _id column, or an empty list when the table has no
     * rows; the cursor is closed before returning.
     */
    public static ArrayList<AreaBean> queryAllArea(MenuDBHelper DBHelper) {
        synchronized (MenuDBHelper.class) {
            ArrayList<AreaBean> areas = new ArrayList<AreaBean>();
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            Cursor cursor = db.query("areas", null, null, null, null, null, BaseColumns._ID);
            while (cursor.moveToNext()) {
                areas.add(AreaBean.toBean(cursor));
            }
            cursor.close();
            return areas;
        }
    }

    /**
     * Looks up by the id column, which holds bean.id as written by insertOrUpdateArea, not by the
     * _id row key, and returns null when no row matches.
     */
    public static AreaBean queryAreaByAreaId(MenuDBHelper DBHelper, long area_id) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            Cursor cursor = db.query("areas", null, DBUtils.whereClause("id"),
                    DBUtils.whereArgs(String.valueOf(area_id)), null, null, BaseColumns._ID);
            AreaBean bean = null;
            // Only the first row is used, so if two rows shared the same id, the one with the
            // lower _id would win because of the ordering.
            if (cursor.moveToNext()) {
                bean = AreaBean.toBean(cursor);
            }
            cursor.close();
            return bean;
        }
    }

    /**
     * 根据区域code查询该区域是否存在
     */
    public static boolean isExistAreaByCode(MenuDBHelper DBHelper, String code) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            Cursor cursor = db.query("areas", null, DBUtils.whereClause("code"),
                    DBUtils.whereArgs(code), null, null, BaseColumns._ID);
            // moveToNext is true exactly when at least one row matched, so the cursor serves as an
            // existence test without reading any column.
            boolean isExist = cursor.moveToNext();
            cursor.close();
            return isExist;
        }
    }

    /**
     * Upserts by id: update returns the number of changed rows, and only when that is 0 is a new
     * row inserted. The two steps are not in a transaction, and only the class lock keeps other
     * callers that take the same lock from running between them.
     */
    public static void insertOrUpdateArea(MenuDBHelper DBHelper, AreaBean bean) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            String where = DBUtils.whereClause("id");
            String[] whereArgs = DBUtils.whereArgs(String.valueOf(bean.id));
            // Example: bean.id 7 with no row whose id is 7 gives 0 updated rows and then one
            // insert, while an existing row 7 is overwritten and nothing is inserted.
            if (db.update("areas", bean.toContentValues(), where, whereArgs) < 1) {
                db.insert("areas", null, bean.toContentValues());
            }
        }
    }

    /**
     * 从网络获取完桌区数据后更新数据库
     */
    public static void insertAllAreaAndTableAfterGetAreaFromNetwork(MenuDBHelper DBHelper,
            ArrayList<AreaBean> areas, ArrayList<TableBean> tables) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            // Both deletes and every insert sit in one transaction, so the old rows go away only
            // when the new set is committed.
            db.beginTransaction();
            db.delete("areas", null, null);
            db.delete("tables", null, null);
            // A null list counts as empty, so passing null for areas leaves the areas table empty
            // after the refresh while tables are still rewritten.
            for (int i = 0, sz = areas == null ? 0 : areas.size(); i < sz; i++) {
                db.insert("areas", null, areas.get(i).toContentValues());
            }
            for (int i = 0, sz = tables == null ? 0 : tables.size(); i < sz; i++) {
                db.insert("tables", null, tables.get(i).toContentValues());
            }

            // Marking the transaction successful before endTransaction is what makes
            // endTransaction commit instead of rolling back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Removes only the area row matching bean.id; tables whose area_id points at it stay until
     * deleteTableByAreaId is called for that id.
     */
    public static void deleteArea(MenuDBHelper DBHelper, AreaBean bean) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            String where = DBUtils.whereClause("id");
            String[] whereArgs = DBUtils.whereArgs(String.valueOf(bean.id));
            db.delete("areas", where, whereArgs);
        }
    }

    /**
     * Unfiltered read of all tables in _id order; the overload below filters by text.
     */
    public static ArrayList<TableBean> queryAllTable(MenuDBHelper DBHelper) {
        synchronized (MenuDBHelper.class) {
            ArrayList<TableBean> tables = new ArrayList<TableBean>();
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            Cursor cursor = db.query("tables", null, null, null, null, null, BaseColumns._ID);
            while (cursor.moveToNext()) {
                tables.add(TableBean.toBean(cursor));
            }
            cursor.close();
            return tables;
        }
    }

    /**
     * 按桌台编号或名称模糊查询
     */
    public static ArrayList<TableBean> queryAllTable(MenuDBHelper DBHelper, String condition) {
        synchronized (MenuDBHelper.class) {
            ArrayList<TableBean> tables = new ArrayList<TableBean>();
            SQLiteDatabase db = DBHelper.getReadableDatabase();

            // Matches when either code or name contains the condition anywhere: condition 12
            // becomes %12%, so codes A12 and 120 both match. The values go in as bound arguments.
            // An empty condition gives %%, which matches every row whose code or name is non-null.
            // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
            Cursor cursor = db.rawQuery("select * from tables where code like ? or name like ? ", new String[] {
                    '%' + condition + '%', '%' + condition + '%'
            });

            while (cursor.moveToNext()) {
                tables.add(TableBean.toBean(cursor));
            }
            cursor.close();
            return tables;
        }
    }

    /**
     * Returns all tables of one area in _id order, or an empty list when the area has no tables or
     * does not exist.
     */
    public static ArrayList<TableBean> queryTableByAreaID(MenuDBHelper DBHelper, long area_id) {
        synchronized (MenuDBHelper.class) {
            ArrayList<TableBean> tables = new ArrayList<TableBean>();
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            Cursor cursor = db.query("tables", null, DBUtils.whereClause("area_id"),
                    DBUtils.whereArgs(String.valueOf(area_id)), null, null, BaseColumns._ID);
            while (cursor.moveToNext()) {
                tables.add(TableBean.toBean(cursor));
            }
            cursor.close();
            return tables;
        }
    }

    /**
     * Same first-match-or-null lookup as queryAreaByAreaId, run against the id column of the
     * tables table.
     */
    public static TableBean queryTableByTableId(MenuDBHelper DBHelper, long table_id) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            Cursor cursor = db.query("tables", null, DBUtils.whereClause("id"),
                    DBUtils.whereArgs(String.valueOf(table_id)), null, null, BaseColumns._ID);
            TableBean bean = null;
            if (cursor.moveToNext()) {
                bean = TableBean.toBean(cursor);
            }
            cursor.close();
            return bean;
        }
    }

    /**
     * 查询桌号是否存在
     */
    public static boolean isExistTableByNumber(MenuDBHelper DBHelper, Long area_id, String table_number) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getReadableDatabase();
            // The table number is compared with the code column and only inside the given area, so
            // the same number in two areas counts as two different tables; column names and values
            // are given in matching order.
            Cursor cursor = db.query("tables", null,
                    DBUtils.whereClause("area_id", "code"),
                    DBUtils.whereArgs(String.valueOf(area_id), table_number), null, null, BaseColumns._ID);
            boolean isExist = cursor.moveToNext();
            cursor.close();
            return isExist;
        }
    }

    /**
     * Single-table upsert following the same update-then-insert rule as insertOrUpdateArea.
     */
    public static void insertOrUpdateTable(MenuDBHelper DBHelper, TableBean bean) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            String where = DBUtils.whereClause("id");
            String[] whereArgs = DBUtils.whereArgs(String.valueOf(bean.id));
            if (db.update("tables", bean.toContentValues(), where, whereArgs) < 1) {
                db.insert("tables", null, bean.toContentValues());
            }
        }
    }

    public static void insertOrUpdateTable(MenuDBHelper DBHelper, ArrayList<TableBean> beans) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            // Batch upsert in one transaction: each bean gets its own update-by-id attempt and is
            // inserted when nothing was updated. The where clause is built once because only the
            // argument changes per bean, and a null list just commits an empty transaction.
            db.beginTransaction();
            TableBean bean;
            String where = DBUtils.whereClause("id");
            for (int i = 0, sz = beans == null ? 0 : beans.size(); i < sz; i++) {
                bean = beans.get(i);
                String[] whereArgs = DBUtils.whereArgs(String.valueOf(bean.id));
                if (db.update("tables", bean.toContentValues(), where, whereArgs) < 1) {
                    db.insert("tables", null, bean.toContentValues());
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Deletes by bean.id alone; no other field of the bean is looked at.
     */
    public static void deleteTable(MenuDBHelper DBHelper, TableBean bean) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            String where = DBUtils.whereClause("id");
            String[] whereArgs = DBUtils.whereArgs(String.valueOf(bean.id));
            db.delete("tables", where, whereArgs);
        }
    }

    /**
     * Clears every table row without a transaction and leaves areas untouched; deleteAllArea is
     * the matching call for areas.
     */
    public static void deleteAllTable(MenuDBHelper DBHelper) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            db.delete("tables", null, null);
        }
    }

    public static void deleteAllArea(MenuDBHelper DBHelper) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            db.delete("areas", null, null);
        }
    }

    /**
     * Removes every table in one area; pairing it with deleteArea removes an area together with
     * its tables.
     */
    public static void deleteTableByAreaId(MenuDBHelper DBHelper, long area_id) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            String where = DBUtils.whereClause("area_id");
            String[] whereArgs = DBUtils.whereArgs(String.valueOf(area_id));
            db.delete("tables", where, whereArgs);
        }
    }

    public static void deleteTable(MenuDBHelper DBHelper, ArrayList<TableBean> beans) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            // Deletes each bean's row by id inside one transaction, so the whole list commits at
            // once; an id with no matching row simply deletes nothing.
            db.beginTransaction();

            TableBean bean;
            String where = DBUtils.whereClause("id");
            for (int i = 0, sz = beans == null ? 0 : beans.size(); i < sz; i++) {
                bean = beans.get(i);
                String[] whereArgs = DBUtils.whereArgs(String.valueOf(bean.id));
                db.delete("tables", where, whereArgs);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
