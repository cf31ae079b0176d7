/*
 * Handles the cookways table of cooking methods through CookWayBean, split by source_type: query
 * and deleteAll work on source_type 0, and the deprecated queryDemo reads source_type 1.
 * Single-row writes go straight to the helper's writable database, while the batch insert wraps
 * its rows in one transaction. Every method locks MenuDBHelper.class first.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 做法表
 * 
 * 
 */
public class CookWayDBUtils
{
    public static void insert(MenuDBHelper helper, CookWayBean bean)
    {
        synchronized(MenuDBHelper.class){
            helper.getWritableDatabase().insert("cookways", null, bean.toContentValues());
        }
    }/**
     * @describe: 批量插入做法（不可覆盖）
     * @param helper
     * @param list
     */
    public static void insert(MenuDBHelper helper, List<CookWayBean> list)
    {
        // A null or empty list returns before the lock is taken or the database is opened.
        if(null != list && 0 != list.size()){
            synchronized(MenuDBHelper.class){
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (CookWayBean cookWayBean : list) {
                        // insertOrThrow raises an exception when a row cannot be inserted, and no
                        // existing row is ever overwritten. The exception skips
                        // setTransactionSuccessful, so the finally block rolls back every row of
                        // the batch and the exception reaches the caller.
                        db.insertOrThrow("cookways", null, cookWayBean.toContentValues());
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    public static void update(MenuDBHelper helper, CookWayBean bean)
    {
        synchronized(MenuDBHelper.class){
            helper.getWritableDatabase().update("cookways", bean.toContentValues(),
                    DBUtils.whereClause("id"), DBUtils.whereArgs(bean.id));
        }
    }

    public static void delete(MenuDBHelper helper, String id)
    {
        synchronized(MenuDBHelper.class){
            helper.getWritableDatabase().delete("cookways", DBUtils.whereClause("id"),
                    DBUtils.whereArgs(id));
        }
    }

    public static ArrayList<CookWayBean> query(MenuDBHelper helper)
    {
        synchronized(MenuDBHelper.class){
            Cursor c = helper.getReadableDatabase().query("cookways", null, DBUtils.whereClause("source_type"),
                    DBUtils.whereArgs("0"),null,null,null);
            // The cursor is placed on its first row before it goes to CookWayBean.toBeans; with
            // zero rows, the empty list built below is returned instead.
            c.moveToFirst();
            ArrayList<CookWayBean> list = new ArrayList<CookWayBean>();
            if (c.getCount() > 0)
            {
                list = CookWayBean.toBeans(c);
            }
            c.close();
            return list;
        }
    }

    /**
     * @describe: 查询做法(demo)
     * @param helper
     * @return
     */
    @Deprecated
    public static ArrayList<CookWayBean> queryDemo(MenuDBHelper helper)
    {
        synchronized(MenuDBHelper.class){
            Cursor c = helper.getReadableDatabase().query("cookways", null, DBUtils.whereClause("source_type"),
                    DBUtils.whereArgs("1"),null,null,null);
            c.moveToFirst();
            ArrayList<CookWayBean> list = new ArrayList<CookWayBean>();
            if (c.getCount() > 0)
            {
                list = CookWayBean.toBeans(c);
            }
            c.close();
            return list;
        }
    }
    
    /**
     * @describe: 删除做法表中 source_type 为 0 的做法
     * @param helper
     */
    public static void deleteAll(MenuDBHelper helper) {
        synchronized(MenuDBHelper.class){
            // source_type 1 rows are kept, so queryDemo still finds them after this delete.
            helper.getWritableDatabase().delete("cookways", DBUtils.whereClause("source_type"), DBUtils.whereArgs("0"));
        }
    }
}
