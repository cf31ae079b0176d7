/*
 * Manages cookbook rows and removes each cookbook together with the data linked to it. The type
 * column separates the demo cookbook, type 1, from the others: queryCookBookList and
 * deleteAllCookbook work on type other than 1, and getDemoCookBook works on type 1. deleteMenu
 * clears a cookbook's page dishes, category links, cookbook row and pages in one transaction, and
 * deleteAllCookbook runs it for every non-demo cookbook. All methods lock MenuDBHelper.class. Java
 * monitors are reentrant, so deleteAllCookbook can call the other locked methods while it holds
 * the lock.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

/**
 * 菜谱表
 *
 */
public class CookBookDBUtils {

    /**
     * @describe: 更新或者插入一条数据
     * @param helper
     * @param bean
     */
    public static void updateOrInsertCookBook(MenuDBHelper helper, CookBookBean bean){
        synchronized(MenuDBHelper.class){
            // Delegates to the helper, with id named as the key column.
            helper.updateOrInsert("cookbook", bean.toContentValues(), "id");
        }
    }
    /**
     * @describe: 删除所有菜谱
     * @param helper
     * @return
     */
    public static ArrayList<CookBookBean> deleteAllCookbook(MenuDBHelper helper) {
        synchronized (MenuDBHelper.class) {
            // The list is read before any deletion, so the returned beans describe the cookbooks
            // as they were. The demo cookbook is not in the list and survives.
            ArrayList<CookBookBean> cookbookList = queryCookBookList(helper);
            for (int i = 0; i < cookbookList.size(); i++) {
                deleteMenu(helper, cookbookList.get(i).cookbook_id);
            }
            return cookbookList;
        }
    }
    /**
     * @describe: 删除菜谱
     * @param helper
     * @param cookbookId
     */
    public static void deleteMenu(MenuDBHelper helper,String cookbookId){
        synchronized(MenuDBHelper.class){
            // A null or empty id returns without opening the database.
            if(TextUtils.isEmpty(cookbookId))
                return;

            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Page ids have to be read from cookpage before the cookpage rows are deleted
                // below, because cookpage_dishes rows are found only through those ids.
                Cursor c = db.query("cookpage", null, DBUtils.whereClause("cookbook_id"),
                        DBUtils.whereArgs(cookbookId), null, null, null);
                while (c.moveToNext()) {
                    
                    // 删除页的同时删除页对应关联的菜品
                    db.execSQL("delete from cookpage_dishes where cookPage_id =? ;",
                                    DBUtils.whereArgs(c.getString(c
                                            .getColumnIndex("id"))));
                }
                c.close();

                //删除category
                db.execSQL("delete from cookbook_category where cookbook_id =? ;", new String[] { cookbookId });
                
                // 删除菜谱
                db.execSQL("delete from cookbook where id = ? ;", new String[] { cookbookId });
                // 删除页
                db.execSQL("delete from cookpage where cookbook_id = ? ;", new String[] { cookbookId });
                
                // Reached only when every delete succeeds. If one throws, the exception is
                // printed, this line is skipped, and endTransaction rolls back all the deletes for
                // this cookbook.
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
        }
    }

    /**
     * @describe: 查询菜谱列表
     * @param helper
     * @return
     */
    public static ArrayList<CookBookBean> queryCookBookList(MenuDBHelper helper){
        synchronized(MenuDBHelper.class){
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<CookBookBean> list = new ArrayList<CookBookBean>();
            Cursor c = db.rawQuery("select * from cookbook where type <> 1 ;", null);//查询所有非demo菜谱
            // moveToFirst fails on an empty result, which gives an empty list; otherwise the
            // do-while converts each row in query order.
            if (c.moveToFirst())
            {
                do{
                    list.add(CookBookBean.toCookBookByCursor(c));
                    } while (c.moveToNext());
            }
            c.close();
            return list;
        }
    }
    
    
    /**
     * @describe: 根据ID 查询菜谱
     * @param helper
     * @param cookbook_id
     * @return
     */
    public static CookBookBean getCookBookById(MenuDBHelper helper,String cookbook_id ){
        synchronized(MenuDBHelper.class){
            // When no row matches, this freshly built bean is returned, so callers get a non-null
            // result even for an unknown id.
            CookBookBean cookBookBean = new CookBookBean();
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.rawQuery("select * from cookbook where id = ? ;", new String[] { cookbook_id });
            if (c.moveToFirst())
            {
                cookBookBean = CookBookBean.toCookBookByCursor(c);
            }
            c.close();
            return cookBookBean;
        }
    }
    /**
     * @describe: 根据id更新封面图
     * @param helper
     * @param cookbook_id
     * @param thumb
     */
    public static void updateCookBookCover(MenuDBHelper helper,String cookbook_id,String thumb){
        synchronized(MenuDBHelper.class){
            ContentValues values = new ContentValues();
            // The id goes into the values together with thumb, and id is named as the key column
            // for helper.update.
            values.put("id", cookbook_id);
            values.put("thumb", thumb);
            helper.update("cookbook", values, "id");
        }
    }
    /**
     * @describe: 获取demo菜谱
     * @param helper
     * @return
     */
    public static CookBookBean getDemoCookBook(MenuDBHelper helper){
        synchronized(MenuDBHelper.class){
            // Stays null when there is no type 1 cookbook; if there are several, only the first
            // row returned is used.
            CookBookBean menuCookBookBean = null;
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.rawQuery("select * from cookbook where type = 1 ;", null);
            if (c.moveToFirst())
            {
                menuCookBookBean = CookBookBean.toCookBookByCursor(c);
            }
            c.close();
            return menuCookBookBean;
        }
    }

}
