/*
 * Builds the request that deletes print schemes by id. The single-bean execute wraps its bean in a
 * list and defers to the list version, which posts to the delete URL with
 * DeletePrintSchemeResponse as the result type. toParts sends the ids as one JSON text in the list
 * part.
 */
package com.dortevel.menu.model.cloud.basic.print;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 删除方案请求
 *
 */
public class DeletePrintSchemeRequest extends ShopRequest {
	/**
	 * Kept out of fastjson output; when this request is serialized, the ids appear only through
	 * the getter named list.
	 */
	@JSONField(serialize = false)
	public ArrayList<PrintSchemeBean> schemeBeanList;

	@Override
	public List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("list", getDeleteJsonString()));
		return list;
	}

	/**
	 * 使用Post提交
	 */
	public static void execute(PrintSchemeBean bean, PostTask.OnPostListener listener) {
		ArrayList<PrintSchemeBean> list = new ArrayList<PrintSchemeBean>();
		list.add(bean);
		execute(list, listener);
	}

	/**
	 * 使用Post提交
	 */
	public static void execute(ArrayList<PrintSchemeBean> beans, PostTask.OnPostListener listener) {
		DeletePrintSchemeRequest request = new DeletePrintSchemeRequest();
		request.schemeBeanList = beans;
		new PostTask(ZimeURL.MenuV3.PrintScheme.DELETE_URL, request, DeletePrintSchemeResponse.class, listener).execute();
	}

	/**
	 * 获取删除的Json字符串，格式：[{"id":1},{"id":2}]，列表为空时返回空字符串
	 */
	@JSONField(name = "list")
	public String getDeleteJsonString() {
		JSONArray jsonArray = new JSONArray();
		// A null list counts as empty, so having no beans gives an empty string, while one bean
		// with id 7 gives [{"id":7}].
		int size = schemeBeanList == null ? 0 : schemeBeanList.size();
		for (int i = 0; i < size; i++) {
			JSONObject object = new JSONObject();
			object.put("id", schemeBeanList.get(i).id);
			jsonArray.add(object);
		}
		return jsonArray.size() > 0 ? jsonArray.toJSONString() : "";
	}
}
