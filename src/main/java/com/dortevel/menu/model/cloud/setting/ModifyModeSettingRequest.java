/*
 * Changes one business mode at a time. The static execute method wraps a single item_id and
 * on-or-off pair in a one-element JSON array, stores it in list, and posts it with PostTask.
 * toParts adds that string after the shop's own parts.
 */
package com.dortevel.menu.model.cloud.setting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ModifyModeSettingRequest extends ShopRequest {

	/**
	 * This field must be filled before the request is sent. execute sets it, and toParts reads it.
	 */
	public String list;
	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("list", list));
		return parts;
	}
	
	/**
	 * The output always holds one object. For example, (item_id, true) gives an array whose only
	 * entry has that item_id and set_value 1.
	 */
	private static String getBusinessJsonString(int item_id, boolean is_selected) {
		JSONArray setting = new JSONArray();
		JSONObject modeSetting = new JSONObject();
		modeSetting.put("item_id", item_id);
		modeSetting.put("set_value", is_selected ? 1 : 0);
		setting.add(modeSetting);
		return setting.toJSONString();
	}

	public static void execute(int item_id, boolean is_selected, PostTask.OnPostListener listener) {
		ModifyModeSettingRequest request = new ModifyModeSettingRequest();
		request.list = getBusinessJsonString(item_id, is_selected);
		
		// The result is decoded as the base Response, since this call needs only the status.
		PostTask task = new PostTask(ZimeURL.MenuV3.Setting.MODIFY_MODE_SETTING, request, Response.class, listener);
		task.execute();
	}
}
