/*
 * Builds and sends a request that deletes one or more tables. Both static execute overloads end up
 * posting a list of TableBeans to the delete-table URL, with DeleteTableResponse as the reply
 * type. toParts sends the list as one JSON array string under the key list, and the single-table
 * overload wraps its bean in a one-item list first.
 */
package com.dortevel.menu.model.cloud.basic.table;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 删除桌子的请求
 */
public class DeleteTableRequest extends ShopRequest {

	private static final long serialVersionUID = 1L;

	// 需要删除列表的
	public ArrayList<TableBean> tableBeanList;

	/**
	 * The Context argument is not used; the constructor does nothing with it.
	 */
	public DeleteTableRequest(Context context) {
	}

	/**
	 * 组装参数
	 *
	 * @return
	 */
	@Override
	public List<Part> toParts() {
		// 获取post的参数
		List<Part> parts = super.toParts();
		// All the tables go out in one text field holding a JSON array of ids.
		parts.add(toStringPart("list", getDeleteJsonString()));
		return parts;
	}

	/**
	 * 获取删除请求的JSONString
	 *
	 * @return
	 */
	private String getDeleteJsonString() {

		// 用于删除请求的json Array
		JSONArray deleteJsonArray = new JSONArray();

		// A null list counts as zero tables, so the loop is skipped without an exception.
		int tableCount = (tableBeanList == null) ? 0 : tableBeanList.size();
		for (int i = 0; i < tableCount; i++) {
			JSONObject item = new JSONObject();
			// Only each table's id is put in the array; for example, tables 12 and 15 give
			// [{"id":12},{"id":15}].
			item.put("id", Long.valueOf(tableBeanList.get(i).id));
			deleteJsonArray.add(item);
		}

		// 返回删除请求的json string
		return deleteJsonArray.size() > 0 ? deleteJsonArray.toJSONString() : "";
	}

	/**
	 * 删除桌子请求
	 *
	 * @param context
	 * @param tableBeanList
	 * @param listener
	 */
	public static void execute(Context context, ArrayList<TableBean> tableBeanList, PostTask.OnPostListener listener) {
		DeleteTableRequest deleteTableRequest = new DeleteTableRequest(context);
		deleteTableRequest.tableBeanList = tableBeanList;
		new PostTask(ZimeURL.MenuV3.Table.DELETE_TABLE_URL, deleteTableRequest, DeleteTableResponse.class, listener).execute();
	}

	/**
	 * 删除桌子请求
	 *
	 * @param context
	 * @param tableBean
	 * @param listener
	 */
	public static void execute(Context context, TableBean tableBean, PostTask.OnPostListener listener) {
		// Wraps the single table in a new one-item list and hands it to the list overload.
		ArrayList<TableBean> tableBeanList = new ArrayList<TableBean>();
		tableBeanList.add(tableBean);
		execute(context, tableBeanList, listener);
	}
}
