/*
 * Represents one page of a cookbook and converts it between a local database row, server JSON and
 * a JSON string. toContentValues and toCookPageByCursor share the same columns, storing
 * cookpage_id under "id" and the other image names as a JSON array in "other_images". When saving,
 * that array is built from the transient templatePage, so templatePage must be set first or the
 * array is empty. When reading back, the array fills other_list instead. parseCookPageFromJSON
 * also builds dishList from the nested dishes_list array, which the database methods never touch.
 */
package com.dortevel.menu.bean.menu;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.DbEditable;
import com.dortevel.menu.support.protocol.page.CoverPage;

import java.util.ArrayList;

/**
 * 菜谱中的每个page
 * 
 */
public class CookPageBean implements DbEditable, Cloneable {
	public String cookpage_id; // 数据库id
	public String cookbook_id; // 菜谱id
	public String template_page_id; // 模板ID
	public String category_id; // 分类id
	public String name; // 名称
	public int seqno; // 顺序号
	public int type; // 类型
	public String thumb; // 缩略图
	public String content = ""; // 内容
	// 存入 operate_type 列
	public int opearate_type = DEFAULT;

	/**
	 * Only filled by parseCookPageFromJSON and never written to the row.
	 */
	public int action;

	/**
	 * Filled from the other_images column on read. toContentValues ignores it and recomputes the
	 * names from templatePage.
	 */
	public ArrayList<String> other_list;
	/**
	 * Only set by parseCookPageFromJSON; the cursor method leaves it null.
	 */
	public ArrayList<PageDishBean> dishList;
	public int version;

	/**
	 * Marked transient, so it is left out of Java serialization. It is the source of the image
	 * names that toContentValues stores.
	 */
	public transient TemplatePageBean templatePage; // 模板对应的数据

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", cookpage_id);
		values.put("cookbook_id", cookbook_id);
		values.put("template_page_id", template_page_id);
		values.put("seqno", seqno);
		values.put("type", type);
		values.put("thumb", thumb);
		values.put("name", name);
		values.put("content", content);
		values.put("category_id", category_id);
		values.put("version", version);
		values.put("operate_type", opearate_type);
		// The second argument pretty-prints the array. Without a template page the stored value is
		// an empty array, "[]".
		values.put("other_images",
				JSON.toJSONString(toOtherImageNameArray(), true));

		return values;
	}

	/**
	 * Reads back every column toContentValues writes, including operate_type into opearate_type.
	 * action and dishList stay unset.
	 */
	public static CookPageBean toCookPageByCursor(Cursor cursor) {
		CookPageBean cookpage = new CookPageBean();
		cookpage.cookbook_id = cursor.getString(cursor
				.getColumnIndex("cookbook_id"));
		cookpage.cookpage_id = cursor.getString(cursor.getColumnIndex("id"));
		cookpage.template_page_id = cursor.getString(cursor
				.getColumnIndex("template_page_id"));
		cookpage.seqno = cursor.getInt(cursor.getColumnIndex("seqno"));
		cookpage.type = cursor.getInt(cursor.getColumnIndex("type"));
		cookpage.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
		cookpage.name = cursor.getString(cursor.getColumnIndex("name"));
		cookpage.content = cursor.getString(cursor.getColumnIndex("content"));
		cookpage.category_id = cursor.getString(cursor
				.getColumnIndex("category_id"));
		cookpage.version = cursor.getInt(cursor.getColumnIndex("version"));
		cookpage.other_list = parseListFromJSONString(cursor.getString(cursor
				.getColumnIndex("other_images")));
		cookpage.opearate_type = cursor.getInt(cursor
				.getColumnIndex("operate_type"));
		return cookpage;
	}

	/**
	 * The copy is shallow: other_list, dishList and templatePage are shared with the original.
	 * Editing those lists through the clone also changes this page.
	 */
	@Override
	public CookPageBean clone() throws CloneNotSupportedException {
		return (CookPageBean) super.clone();
	}

	/**
	 * Two pages match when both cookbook_id and cookpage_id are equal. This page's two ids must be
	 * non-null because equals is called on them, while the other page's ids may be null.
	 */
	public boolean isSameCookPage(CookPageBean cookPageBean) {
		if (cookPageBean == null) {
			return false;
		}
		return cookbook_id.equals(cookPageBean.cookbook_id)
				&& cookpage_id.equals(cookPageBean.cookpage_id);
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

	/**
	 * 返回模板page中用到的其他图片名称列表
	 * 
	 * @return
	 */
	private ArrayList<String> toOtherImageNameArray() {
		ArrayList<String> items = new ArrayList<String>();
		if (templatePage != null && templatePage.page != null) {

			// A cover page adds only its background image, and only when that name is non-empty.
			// Any other page adds all of its decoration names.
			if (templatePage.page instanceof CoverPage) {
				CoverPage cp = (CoverPage) templatePage.page;
				if (!TextUtils.isEmpty(cp.backgroundImage)) {
					items.add(cp.backgroundImage);
				}

			} else {
				items.addAll(templatePage.page.getDecorationNames());
			}
		}
		return items;
	}

	/**
	 * When parseArray returns null, count stays 0 and an empty list is returned. For example, the
	 * text ["a.png","b.png"] gives a list of two names.
	 */
	private static ArrayList<String> parseListFromJSONString(String jsonString) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray array = JSONArray.parseArray(jsonString);
		int count = 0;
		if (array != null) {
			count = array.size();
		}
		for (int i = 0; i < count; i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	public static CookPageBean parseCookPageFromJSON(JSONObject json) {
		CookPageBean cookPage = new CookPageBean();
		cookPage.cookbook_id = json.getString("cookbook_id");
		cookPage.cookpage_id = json.getString("cookpage_id");
		cookPage.template_page_id = json.getString("template_page_id");
		// The server sends the category under the key type_id.
		cookPage.category_id = json.getString("type_id");

		// As with action below, numeric keys are read only when non-empty, so absent ones leave 0.
		if (!TextUtils.isEmpty(json.getString("seqno"))) {
			cookPage.seqno = json.getInteger("seqno");
		}
		if (!TextUtils.isEmpty(json.getString("type"))) {
			cookPage.type = json.getInteger("type");
		}
		cookPage.content = json.getString("content");
		cookPage.thumb = json.getString("thumb");

		if (!TextUtils.isEmpty(json.getString("version"))) {
			cookPage.version = json.getInteger("version");
		}

		if (!TextUtils.isEmpty(json.getString("action"))) {
			cookPage.action = json.getInteger("action");
		}

		JSONArray dishes_list = json.getJSONArray("dishes_list");
		ArrayList<PageDishBean> resultList = new ArrayList<PageDishBean>();
		// A missing dishes_list gives an empty, non-null dishList. Each entry is parsed with
		// PageDishBean's cloud keys.
		int dishCount = dishes_list == null ? 0 : dishes_list.size();
		for (int i = 0; i < dishCount; i++) {
			PageDishBean bean = PageDishBean
					.parsePageDishBeanFromJSON(dishes_list.getJSONObject(i));
			resultList.add(bean);
		}
		cookPage.dishList = resultList;
		return cookPage;
	}
}
