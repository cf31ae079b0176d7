/*
 * Reads and writes the categorys table of dish categories, converting rows through CategoryBean.
 * The source_type column splits the rows: query and deleteAll work on source_type 0, while
 * queryDemo reads source_type 1, so deleting never removes the demo rows. Every method locks
 * MenuDBHelper.class before using the database.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

/**
 * 菜品分类
 *
 */
public class CategoryDBUtils {
    public static void insert(MenuDBHelper helper, CategoryBean bean){
        synchronized(MenuDBHelper.class){
            // Android's insert returns -1 instead of throwing when a row is rejected, and that
            // result is ignored here, so a failed insert passes silently.
            helper.getWritableDatabase().insert("categorys", null, bean.toContentValues());
        }
    }
    /**
     * @describe: 批量插入菜品分类
     * @param helper
     * @param beans
     */
    public static void insert(MenuDBHelper helper,ArrayList<CategoryBean> beans){
        // A null or empty list returns before the lock is taken or the database is opened.
        if(null!=beans && 0!=beans.size()){
            synchronized(MenuDBHelper.class){
                SQLiteDatabase db = helper.getWritableDatabase();
                // All inserts share one transaction, so they are committed together at
                // endTransaction rather than one at a time.
                db.beginTransaction();
                for(CategoryBean item:beans){
                    db.insert("categorys", null, item.toContentValues());
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    public static void update(MenuDBHelper helper, CategoryBean bean){
        synchronized(MenuDBHelper.class){
            // The row is matched on bean.id and overwritten with every value that toContentValues
            // yields.
            helper.getWritableDatabase().update("categorys", bean.toContentValues(), DBUtils.whereClause("id"), DBUtils.whereArgs(bean.id));
        }
    }

    public static void delete(MenuDBHelper helper, String categorys_id){
        synchronized(MenuDBHelper.class){
            helper.getWritableDatabase().delete("categorys", DBUtils.whereClause("id"), DBUtils.whereArgs(categorys_id));
        }
    }
    
    /**
     * @describe: 删除所有自定义分类
     * @param helper
     */
    public static void deleteAll(MenuDBHelper helper) {
        synchronized(MenuDBHelper.class){
            // Only source_type 0 rows are deleted; source_type 1 rows stay.
            helper.getWritableDatabase().delete("categorys", DBUtils.whereClause("source_type"), DBUtils.whereArgs("0"));
        }
    }

    /**
     * @describe: 查询分类信息
     * @param helper
     * @return
     */
    public static ArrayList<CategoryBean> query(MenuDBHelper helper){
        synchronized(MenuDBHelper.class){
            ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
            // Passing null as the column list selects every column, and CategoryBean.toBean reads
            // the cursor's current row.
            Cursor c = helper.getReadableDatabase().query("categorys", null, DBUtils.whereClause("source_type"), DBUtils.whereArgs("0"), null, null, null);
            while(c.moveToNext()){
                list.add(CategoryBean.toBean(c));
            }
            c.close();
            return list;
        }
    }
    /**
     * @describe: 查询分类信息(demo)
     * @param helper
     * @return
     */
    public static ArrayList<CategoryBean> queryDemo(MenuDBHelper helper){
        synchronized(MenuDBHelper.class){
            ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
            Cursor c = helper.getReadableDatabase().query("categorys", null, DBUtils.whereClause("source_type"), DBUtils.whereArgs("1"), null, null, null);
            while(c.moveToNext()){
                list.add(CategoryBean.toBean(c));
            }
            c.close();
            return list;
        }
    }
}
