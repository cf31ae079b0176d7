/*
 * Links dishes to cookbook pages through the cookpage_dishes table, where each row holds a page
 * id, a dish id, an image id and a seqno position. Most operations come in two forms: one that
 * opens the database from a MenuDBHelper and one that takes an SQLiteDatabase the caller already
 * holds, so a caller can run several steps on its own connection or inside its own transaction.
 * Every form locks the MenuDBHelper class monitor; Java monitors are reentrant, so calling the
 * SQLiteDatabase forms while already holding it does not block. Page contents come back ordered by
 * seqno.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

public class PageDishDBUtils {

    public static void insertDishToCookPage(MenuDBHelper helper, String cookPageId, PageDishBean pageDishBean) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The bean's pos is stored as seqno, which queryDishFromCookPage sorts on, so it fixes
            // the dish's place on the page.
            ContentValues values = new ContentValues();
            values.put("cookPage_id", cookPageId);
            values.put("seqno", pageDishBean.pos);
            values.put("dish_id", pageDishBean.dish_id);
            values.put("image_id", pageDishBean.image_id);
            // Nothing here checks for an existing link between this page and dish.
            db.insert("cookpage_dishes", null, values);
        }
    }

    /**
     * Writes the same row as the form above but through the caller's database, so it joins any
     * transaction the caller has open.
     */
    public static void insertDishToCookPage(SQLiteDatabase db, String cookPageId, PageDishBean pageDishBean) {
        synchronized (MenuDBHelper.class) {
            ContentValues values = new ContentValues();
            values.put("cookPage_id", cookPageId);
            values.put("seqno", pageDishBean.pos);
            values.put("dish_id", pageDishBean.dish_id);
            values.put("image_id", pageDishBean.image_id);
            db.insert("cookpage_dishes", null, values);
        }
    }

    public static void deleteDishFromCookpage(MenuDBHelper helper, String cookPageId) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String whereClause = DBUtils.whereClause("cookPage_id");
            String[] whereArgs = DBUtils.whereArgs(cookPageId);
            // Removes every dish linked to the page, not a single dish.
            db.delete("cookpage_dishes", whereClause, whereArgs);

        }
    }

    public static void deleteDishFromCookpage(SQLiteDatabase db, String cookPageId) {
        synchronized (MenuDBHelper.class) {
            String whereClause = DBUtils.whereClause("cookPage_id");
            String[] whereArgs = DBUtils.whereArgs(cookPageId);
            db.delete("cookpage_dishes", whereClause, whereArgs);

        }
    }

    public static ArrayList<String> queryCookPageId(MenuDBHelper helper, String categoryId) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<String> idList = new ArrayList<String>();
            // Reads page ids from the cookpage table rather than cookpage_dishes, filtered by
            // category and ordered by the pages' own seqno.
            Cursor cursor = db.rawQuery("select a.id from  cookpage as a where a.category_id=? ORDER BY a.seqno ",
                    DBUtils.whereArgs(categoryId)
                    );
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                idList.add(id);
            }
            if (cursor != null) {
                cursor.close();
            }
            return idList;
        }
    }

    public static ArrayList<PageDishBean> queryDishCookPages(MenuDBHelper helper, String cookbookId) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<PageDishBean> idList = new ArrayList<PageDishBean>();
            Cursor cursor = db.rawQuery("select a.dish_id from  cookpage_dishes a left join categorys b on a.category_id=b.id where a.cookbook_id=? ",
                    new String[]{cookbookId}
                    );
            while (cursor.moveToNext()) {
                PageDishBean pageDishBean = PageDishBean.toPageDishBeanByCursor(cursor);
                idList.add(pageDishBean);
            }
            if (cursor != null) {
                cursor.close();
            }
            return idList;

        }
    }

    public static ArrayList<PageDishBean> queryDishFromCookPage(MenuDBHelper helper, String cookPageId) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<PageDishBean> idList = new ArrayList<PageDishBean>();
            String whereClause = DBUtils.whereClause("cookPage_id");
            String[] whereArgs = DBUtils.whereArgs(cookPageId);
            // Sorting by seqno returns dishes in the order given by pos at insert time, e.g.
            // dishes inserted with pos 2, 0, 1 come back as 0, 1, 2.
            Cursor cursor = db.query("cookpage_dishes", null, whereClause, whereArgs, null, null, "seqno");
            while (cursor.moveToNext()) {
                PageDishBean pageDishBean = PageDishBean.toPageDishBeanByCursor(cursor);
                idList.add(pageDishBean);
            }
            if (cursor != null) {
                cursor.close();
            }
            return idList;

        }
    }

    /**
     * Reading through the caller's database means rows the caller wrote in its own open
     * transaction are visible here.
     */
    public static ArrayList<PageDishBean> queryDishFromCookPage(SQLiteDatabase db, String cookPageId) {
        synchronized (MenuDBHelper.class) {
            ArrayList<PageDishBean> idList = new ArrayList<PageDishBean>();
            String whereClause = DBUtils.whereClause("cookPage_id");
            String[] whereArgs = DBUtils.whereArgs(cookPageId);
            Cursor cursor = db.query("cookpage_dishes", null, whereClause, whereArgs, null, null, "seqno");
            while (cursor.moveToNext()) {
                PageDishBean pageDishBean = PageDishBean.toPageDishBeanByCursor(cursor);
                idList.add(pageDishBean);
            }
            if (cursor != null) {
                cursor.close();
            }
            return idList;

        }
    }

}
