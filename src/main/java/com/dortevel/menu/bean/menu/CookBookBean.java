/*
 * Holds one cookbook and moves it between three forms: a database row (toContentValues and
 * toCookBookByCursor), server JSON (parseCookBookFromJSON) and a JSON string (toString). Both
 * database methods use the same column names. cookbook_id is stored under "id", and the local row
 * key is only read back from "_id".
 */
package com.dortevel.menu.bean.menu;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 菜谱
 */
public class CookBookBean {
    public int _id;
    public String cookbook_id = ""; // 后台返回数据ID
    public String template_id; // 模板ID
    public String name = ""; // 名称
    public int type; // 类型
    public String thumb = ""; // 缩略图
    public long updated_at; // 云端更新时间

    /**
     * These three values are not stored in the database. current and action are only filled by
     * parseCookBookFromJSON, and num is not set anywhere in this class.
     */
    public int current;
    public int num;
    public int action;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", cookbook_id);
        values.put("template_id", template_id);
        values.put("name", name);
        values.put("type", type);
        values.put("thumb", thumb);
        values.put("updated_at", updated_at);
        return values;
    }

    /**
     * The cursor must expose all seven columns read here, including _id, which toContentValues
     * never writes.
     */
    public static CookBookBean toCookBookByCursor(Cursor cursor) {
        CookBookBean cookbook = new CookBookBean();
        cookbook._id = cursor.getInt(cursor.getColumnIndex("_id"));
        cookbook.cookbook_id = cursor.getString(cursor.getColumnIndex("id"));
        cookbook.template_id = cursor.getString(cursor.getColumnIndex("template_id"));
        cookbook.name = cursor.getString(cursor.getColumnIndex("name"));
        cookbook.type = cursor.getInt(cursor.getColumnIndex("type"));
        cookbook.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
        cookbook.updated_at = cursor.getLong(cursor.getColumnIndex("updated_at"));

        return cookbook;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * The display name comes from the name_cn key. type and updated_at are not read from the JSON
     * and stay 0.
     */
    public static CookBookBean parseCookBookFromJSON(JSONObject object) {
        CookBookBean cookbook = new CookBookBean();
        cookbook.cookbook_id = object.getString("cookbook_id");
        cookbook.template_id = object.getString("template_id");
        cookbook.name = object.getString("name_cn");
        cookbook.thumb = object.getString("thumb");

        // An integer field is read only when its string form is non-empty. A missing or empty key
        // leaves the field at 0 instead of being passed to getInteger.
        if (!TextUtils.isEmpty(object.getString("current"))) {
            cookbook.current = object.getInteger("current");
        }

        if (!TextUtils.isEmpty(object.getString("action"))) {
            cookbook.action = object.getInteger("action");
        }
        return cookbook;
    }
}
