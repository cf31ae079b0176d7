/*
 * Loads a menu template from a JSON asset into the template and template_page tables and reads its
 * pages back. The JSON gives the template name, optional cover, headPage and catelog objects, and
 * a cookPage array. Each page object becomes one template_page row whose content is the text of
 * another asset file named by that page. One insertTemplate overload writes to a database the
 * caller passes in, while the other opens a writable database from the helper and wraps the work
 * in its own transaction. All methods take the MenuDBHelper.class lock, which Java lets the same
 * thread re-enter when insertTemplate calls insertTemplatePage.
 */
package com.dortevel.menu.dao.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.menu.TemplatePageBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.AssetsFilePathConfig;
import com.dortevel.menu.dao.table.MenuStore;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.FileIoUtils;

import java.util.ArrayList;

/**
 * 模板数据库操作类
 */
public class TemplateDBUtils {
    /********************************************************
     * 用途:插入系统模板
     * 
     * @param context 上下文
     * @param db 数据库
     * @param template_id 模板ID
     ********************************************************/
    public static void insertTemplate(Context context, SQLiteDatabase db, String template_id) {
        // Uses the caller's db and opens no transaction, so whether the template row and its pages
        // land together depends on the caller; the raw JSON text is logged before it is parsed.
        synchronized (MenuDBHelper.class) {
            String content = FileIoUtils.readText(context, AssetsFilePathConfig.getTemplateJsonFilePath(context));
            LogUtils.logJson(content);
            JSONObject object = JSONObject.parseObject(content);

            // 1.插入模板信息
            ContentValues templateValues = new ContentValues();
            templateValues.put("name", object.getString("name"));
            templateValues.put("id", template_id);
            // The template row takes the caller's template_id rather than an id from the JSON, and
            // every page below is tied to it through that same value.
            db.insert("template", null, templateValues);
            // 2.插入模板页面
            JSONObject coverObject = object.getJSONObject("cover");
            JSONObject headPageObject = object.getJSONObject("headPage");
            JSONObject catelogObject = object.getJSONObject("catelog");
            JSONArray cookPageArray = object.getJSONArray("cookPage");
            // Cover, home page and catalog are each written at most once and only when present;
            // cookPage entries follow in array order, all with type 4.
            if (coverObject != null) {
                insertTemplatePage(context, db, coverObject, template_id, 1);
            }
            if (headPageObject != null) {
                insertTemplatePage(context, db, headPageObject, template_id, 2);
            }
            if (catelogObject != null) {
                insertTemplatePage(context, db, catelogObject, template_id, 3);
            }
            for (int i = 0; i < cookPageArray.size(); i++) {
                JSONObject cookPageObject = cookPageArray.getJSONObject(i);
                insertTemplatePage(context, db, cookPageObject, template_id, 4);
            }
        }
    }

    public static void insertTemplate(Context context, MenuDBHelper DBHelper, String template_id) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            // Same steps as the overload above, but in its own transaction on the helper's
            // writable database, so the template row and all its pages commit together.
            db.beginTransaction();
            String content = FileIoUtils.readText(context, AssetsFilePathConfig.getTemplateJsonFilePath(context));
            JSONObject object = JSONObject.parseObject(content);

            // 1.插入模板信息
            ContentValues templateValues = new ContentValues();
            templateValues.put("name", object.getString("name"));
            templateValues.put("id", template_id);
            db.insert("template", null, templateValues);
            // 2.插入模板页面
            JSONObject coverObject = object.getJSONObject("cover");
            JSONObject headPageObject = object.getJSONObject("headPage");
            JSONObject catelogObject = object.getJSONObject("catelog");
            JSONArray cookPageArray = object.getJSONArray("cookPage");
            if (coverObject != null) {
                insertTemplatePage(context, db, coverObject, template_id, 1);
            }
            if (headPageObject != null) {
                insertTemplatePage(context, db, headPageObject, template_id, 2);
            }
            if (catelogObject != null) {
                insertTemplatePage(context, db, catelogObject, template_id, 3);
            }
            for (int i = 0, sz = cookPageArray.size(); i < sz; i++) {
                JSONObject cookPageObject = cookPageArray.getJSONObject(i);
                insertTemplatePage(context, db, cookPageObject, template_id, 4);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    // type: 1 封面, 2 首页, 3 目录, 4 菜品页
    private static void insertTemplatePage(Context context, SQLiteDatabase db, JSONObject object, String template_id,
            int type) {
        synchronized (MenuDBHelper.class) {
            // 1.插入模板页面信息
            ContentValues pageValues = new ContentValues();
            pageValues.put("template_id", template_id);
            pageValues.put("id", object.getString("id"));
            // seqno is the insertion time in milliseconds, and getAllTemplate sorts by it, so a
            // page inserted in a later millisecond sorts after earlier ones.
            pageValues.put("seqno", System.currentTimeMillis());
            pageValues.put("type", type);
            // The name column takes the page's content value, the same value used below to locate
            // the page file, while the content column holds the text read from that file.
            pageValues.put("name", object.getString("content"));
            // thumb stores a path resolved from the JSON thumb value, not the image data itself.
            pageValues.put("thumb", AssetsFilePathConfig.getTemplatePageThumbFilePath(context,
                    object.getString("thumb")));
            pageValues.put(
                    "content",
                    FileIoUtils.readText(context,
                            AssetsFilePathConfig.getTemplatePagePath(context, object.getString("content"))));
            db.insert("template_page", null, pageValues);
        }
    }

    /********************************************************
     * 用途:根据模板ID查询页面信息
     ********************************************************/
    public static ArrayList<TemplatePageBean> getAllTemplate(Context context, MenuDBHelper DBHelper, String template_id) {
        synchronized (MenuDBHelper.class) {
            final ArrayList<TemplatePageBean> templateList = new ArrayList<TemplatePageBean>();
            // Returns the pages of one template in ascending seqno order, each mapped with the
            // context by TemplatePageBean; an unknown template_id gives an empty list.
            Cursor c = DBHelper.getReadableDatabase().query("template_page", null,
                    "template_id = ? ", new String[]{template_id}, null, null, "seqno");
            while (c.moveToNext()) {
                templateList.add(TemplatePageBean.toTemplatePageByCursor(context, c));
            }
            if (c != null) {
                c.close();
            }
            return templateList;
        }
    }

    public static void clear(MenuDBHelper DBHelper) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = DBHelper.getWritableDatabase();
            // Runs the delete statements that MenuStore supplies for the template table and then
            // the template page table, with no transaction around them.
            db.execSQL(MenuStore.Template.delContent());
            db.execSQL(MenuStore.TemplatePage.delContent());
        }
    }
}
