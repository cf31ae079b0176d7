/*
 * Stores and loads cookbook pages in the cookpage table, where a page is identified by the pair of
 * cookbook_id and id. Writes use the update-then-insert pattern on that pair. List reads order by
 * seqno and, except for the cover-page query, fill each page's dishList through PageDishDBUtils on
 * the same database. Only the category query leaves out pages with operate_type 2; the
 * cookbook-wide query returns them too. Every method locks MenuDBHelper.class, and the
 * SQLiteDatabase overloads run on a database the caller supplies.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.model.cloud.menu.DownCookPageSeqResponse;

import java.util.ArrayList;

/**
 * 菜谱页
 * 
 * 
 */
public class CookPageDBUtils {

    /**
     * 添加或更新 页
     * 
     * @param helper
     * @param page
     */
    public static void insertOrUpdateCookPage(MenuDBHelper helper,CookPageBean page) {
        synchronized(MenuDBHelper.class){
            SQLiteDatabase db = helper.getWritableDatabase();
            String whereClause = DBUtils.whereClause("cookbook_id", "id");
            String[] whereArgs = DBUtils.whereArgs(page.cookbook_id,
                    page.cookpage_id);
            // The update matches the page's cookbook_id and cookpage_id. When it changes no row,
            // toContentValues is called again for the insert, so the new row gets the same values.
            int count = db.update("cookpage", page.toContentValues(), whereClause, whereArgs);
            if(count < 1){
                db.insert("cookpage", null, page.toContentValues());
            }
        }
    }

    /**
     * @describe: 添加或更新 页
     * @param db
     * @param page
     */
    public static void insertOrUpdateCookPage(SQLiteDatabase db, CookPageBean page) {
        synchronized (MenuDBHelper.class) {
            String whereClause = DBUtils.whereClause("cookbook_id", "id");
            String[] whereArgs = DBUtils.whereArgs(page.cookbook_id,page.cookpage_id);
            int update = db.update("cookpage", page.toContentValues(), whereClause, whereArgs);
            if (update < 1) {
                db.insert("cookpage", null, page.toContentValues());
            }
        }
    }

    /**
     * 删除菜谱页
     * 
     * @param helper
     * @param bean
     */
    public static void deleteCookPage(MenuDBHelper helper,CookPageBean bean) {
        synchronized(MenuDBHelper.class){
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only the cookpage row is removed. Unlike CookBookDBUtils.deleteMenu, this does not
            // touch the page's rows in cookpage_dishes.
            db.delete("cookpage", DBUtils.whereClause("cookbook_id", "id"), DBUtils.whereArgs(
                    bean.cookbook_id, bean.cookpage_id));
        }
    }

    /**
     * @describe: 删除菜谱页
     * @param db
     * @param bean
     */
    public static void deleteCookPage(SQLiteDatabase db, CookPageBean bean) {
        synchronized (MenuDBHelper.class) {
            db.delete("cookpage", DBUtils.whereClause("cookbook_id",
                    "id"), DBUtils.whereArgs(bean.cookbook_id,
                    bean.cookpage_id));
        }
    }

    /**
     * 根据菜品分类 查询 页
     * 
     * @param helper
     * @param cookbook_id
     * @param category
     * @return
     */
    public static ArrayList<CookPageBean> queryCookPageListByIDAndCategory(MenuDBHelper helper,
            String cookbook_id, CategoryBean category) {
        synchronized(MenuDBHelper.class){
            // An empty cookbook id, a null category or a category with an empty id returns an
            // empty list without opening the database.
            if (TextUtils.isEmpty(cookbook_id) || null == category || TextUtils.isEmpty(category.id))
                return new ArrayList<CookPageBean>();
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<CookPageBean> cookPageBeans = new ArrayList<CookPageBean>();
            // The filter adds operate_type <> 2 to the two bound columns, and the last argument
            // orders the pages by seqno.
            Cursor c = db
                    .query("cookpage", null, "cookbook_id =? and category_id =? and operate_type <> 2",
                            DBUtils.whereArgs(cookbook_id, category.id), null, null, "seqno");
            if (c.moveToFirst()) {
                do {
                    CookPageBean cookPageBean = CookPageBean.toCookPageByCursor(c);
                    // Dishes are loaded for each page on the same db while this cursor is still
                    // open, which costs one extra query per page.
                    cookPageBean.dishList = PageDishDBUtils.queryDishFromCookPage(db,
                            cookPageBean.cookpage_id);
                    cookPageBeans.add(cookPageBean);
                } while (c.moveToNext());
            }
            c.close();
            return cookPageBeans;
        }
    }

    /**
     * 查询菜谱下页信息
     * 
     * @param helper
     * @param cookbook_id
     * @return
     */
    public static ArrayList<CookPageBean> queryCookPageListByCookBookID(MenuDBHelper helper,
            String cookbook_id) {
        synchronized(MenuDBHelper.class){
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<CookPageBean> cookPageBeans = new ArrayList<CookPageBean>();
            // Unlike the category query, there is no operate_type filter here, so every page of
            // the cookbook is returned.
            Cursor c = db.query("cookpage", null, DBUtils.whereClause("cookbook_id"),
                    DBUtils.whereArgs(cookbook_id), null, null, "seqno");
            if (c.moveToFirst())
            {
                do{
                    CookPageBean cookPageBean = CookPageBean.toCookPageByCursor(c);
                    cookPageBean.dishList = PageDishDBUtils.queryDishFromCookPage(db, cookPageBean.cookpage_id);
                    cookPageBeans.add(cookPageBean);
                    } while (c.moveToNext());
            }
            c.close();
            return cookPageBeans;
        }
    }


    /**
     * @describe: 查询菜谱下单个页信息
     * @param db
     * @param cookbook_id
     * @param cookpage_id
     * @return
     */
    public static CookPageBean queryCookPage(SQLiteDatabase db, String cookbook_id, String cookpage_id) {
        synchronized(MenuDBHelper.class){
            // With no matching page, this empty bean is returned rather than null, and no dish
            // query runs.
            CookPageBean cookPageBean = new CookPageBean();
            Cursor c = db.query("cookpage", null, DBUtils.whereClause("cookbook_id", "id"),
                    DBUtils.whereArgs(cookbook_id, cookpage_id), null, null, "seqno");
            if (c.moveToFirst()) {
                cookPageBean = CookPageBean.toCookPageByCursor(c);
                cookPageBean.dishList = PageDishDBUtils.queryDishFromCookPage(db, cookPageBean.cookpage_id);
            }
            c.close();
            return cookPageBean;
        }
    }

    /**
     * @describe: 获取封面页信息
     * @param helper
     * @param cookbook_id
     * @return
     */
    public static ArrayList<CookPageBean> queryCoverPageByCookBookID(MenuDBHelper helper,
            String cookbook_id) {
        synchronized(MenuDBHelper.class){
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<CookPageBean> cookPageBeans = new ArrayList<CookPageBean>();
            // The type value 4 is bound as a string argument. Unlike the other list queries, this
            // one leaves dishList unloaded.
            Cursor c = db.rawQuery("select * from cookpage where cookbook_id =? and type<>? order by seqno", 
                    DBUtils.whereArgs(cookbook_id, "4"));
            //排除 type 为 4 的页
            while(c.moveToNext()){
                cookPageBeans.add(CookPageBean.toCookPageByCursor(c));
            }
            c.close();
            return cookPageBeans;
        }
    }
    
    /**
     * @describe: 更新菜谱页的序号
     * @param db
     * @param list
     */
    public static void updateCookPageSeqno(SQLiteDatabase db, ArrayList<DownCookPageSeqResponse.CloudCookPageSeqBean> list) {
        synchronized (MenuDBHelper.class) {
            // A null list counts as empty, so nothing is written.
            int size = null == list ? 0 : list.size();
            DownCookPageSeqResponse.CloudCookPageSeqBean bean = null;
            for (int i = 0; i < size; i++) {
                bean = list.get(i);
                ContentValues cv = new ContentValues();
                cv.put("cookbook_id", bean.cookbook_id);
                cv.put("id", bean.cookpage_id);
                cv.put("seqno", bean.seqno);
                // Only an update is issued, so a page with no local row is skipped rather than
                // inserted. cookbook_id and id are written back with the same values used in the
                // match, so only seqno actually changes.
                db.update("cookpage", cv, DBUtils.whereClause("cookbook_id", "id"),
                        DBUtils.whereArgs(bean.cookbook_id, bean.cookpage_id));
            }
        }

    }
}
