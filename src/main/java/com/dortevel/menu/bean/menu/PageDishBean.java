/*
 * Links one dish and its image to a position on a cookbook page. It converts between a cursor row,
 * the cloud JSON form and a string. The cloud form uses the keys id, picUrl and pos, which
 * toCloudJSON writes and parsePageDishBeanFromJSON reads back.
 */
package com.dortevel.menu.bean.menu;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * page中的菜品及其图片
 * 
 * 
 */
public class PageDishBean implements Serializable {
	private static final long serialVersionUID = -8050284954182150199L;

	public String dish_id = "";
	public String image_id = "";
	public int pos;

	public PageDishBean() {
		super();
	}

	/**
	 * image_id keeps its empty-string default here.
	 */
	public PageDishBean(int pos, String dish_id) {
		super();
		this.pos = pos;
		this.dish_id = dish_id;
	}

	public PageDishBean(int pos, String dish_id, String image_id) {
		super();
		this.pos = pos;
		this.dish_id = dish_id;
		this.image_id = image_id;
	}

	/**
	 * 从游标读取菜品图片对象
	 * 
	 * @param cursor
	 * @return
	 */
	public static PageDishBean toPageDishBeanByCursor(Cursor cursor) {
		PageDishBean dp = new PageDishBean();
		dp.dish_id = cursor.getString(cursor.getColumnIndex("dish_id"));
		dp.image_id = cursor.getString(cursor.getColumnIndex("image_id"));
		// The position is stored in the seqno column.
		dp.pos = cursor.getInt(cursor.getColumnIndex("seqno"));
		return dp;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

	public JSONObject toCloudJSON() {
		JSONObject json = new JSONObject();
		json.put("id", dish_id);
		json.put("picUrl", image_id);
		json.put("pos", pos);

		return json;
	}

	public static PageDishBean parsePageDishBeanFromJSON(JSONObject json) {
		PageDishBean page = new PageDishBean();
		page.dish_id = json.getString("id");
		page.image_id = json.getString("picUrl");
		// pos is read only when present and non-empty; otherwise it stays 0.
		if (!TextUtils.isEmpty(json.getString("pos"))) {
			page.pos = json.getInteger("pos");
		}

		return page;
	}
}
