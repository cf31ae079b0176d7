/*
 * Builds and sends a request that deletes one or more table areas. Both static execute overloads
 * end up posting a list of AreaBeans to the delete-area URL, with DeleteTableAreaResponse as the
 * reply type. toParts sends the whole list as one JSON array string under the key list. The
 * single-area overload wraps its bean in a one-item list and calls the list overload.
 */
package com.dortevel.menu.model.cloud.basic.table;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 删除区域的请求
 *
 */
public class DeleteTableAreaRequest extends ShopRequest {

	private static final long serialVersionUID = 1L;

	// 需要删除列表的
	public ArrayList<AreaBean> areaBeanList;

	/**
	 * The Context argument is not used; the constructor does nothing with it.
	 */
	public DeleteTableAreaRequest(Context context) {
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
		// The whole selection goes out as one text field holding a JSON array, not as one field
		// per area.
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

		// A null list is treated as empty, so no loop runs and no exception is thrown.
		int areaCount = (areaBeanList == null) ? 0 : areaBeanList.size();
		for (int i = 0; i < areaCount; i++) {
			JSONObject item = new JSONObject();
			// Only each area's id is sent; for example, areas with ids 3 and 7 give
			// [{"id":3},{"id":7}].
			item.put("id", Long.valueOf(areaBeanList.get(i).id));
			deleteJsonArray.add(item);
		}

		// 返回删除请求的json string
		return deleteJsonArray.size() > 0 ? deleteJsonArray.toJSONString() : "";
	}

	/**
	 * 执行方法
	 *
	 * @param context
	 * @param areaBeanList
	 * @param listener
	 */
	public static void execute(Context context, ArrayList<AreaBean> areaBeanList, PostTask.OnPostListener listener) {
		DeleteTableAreaRequest deleteTableAreaRequest = new DeleteTableAreaRequest(context);
		deleteTableAreaRequest.areaBeanList = areaBeanList;
		new PostTask(ZimeURL.MenuV3.Table.DELETE_TABLE_AREA_URL, deleteTableAreaRequest, DeleteTableAreaResponse.class, listener).execute();
	}

	/**
	 * 删除单个区域的方法
	 *
	 * @param context
	 * @param areaBean
	 * @param listener
	 */
	public static void execute(Context context, AreaBean areaBean, PostTask.OnPostListener listener) {
		// Wraps the single area in a new one-item list so that it follows the same path as a
		// multi-area delete.
		ArrayList<AreaBean> areaBeanList = new ArrayList<AreaBean>();
		areaBeanList.add(areaBean);
		execute(context, areaBeanList, listener);
	}
}
