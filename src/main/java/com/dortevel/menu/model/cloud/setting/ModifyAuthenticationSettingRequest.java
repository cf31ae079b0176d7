/*
 * Saves the two verification settings. The static execute method builds the request, encodes both
 * flags into a JSON array string in the list field, and posts it with PostTask. toParts appends
 * that string as a multipart part after the shop fields. The array uses the same item_id and
 * set_value shape that GetAuthenticationSettingResponse reads back.
 */
package com.dortevel.menu.model.cloud.setting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.setting.BusinessSettingItemBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 设置验证设置
 */
public class ModifyAuthenticationSettingRequest extends ShopRequest {

	private String list;
	/**
	 * The parent's parts go first, and the list part is added after them.
	 */
	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("list", list));
		return parts;
	}
	
	/**
	 * The list field must be set before the task runs, because toParts reads it when the request
	 * is sent.
	 */
	public static void execute(boolean isVerifyAfterMenuOrder, boolean isVerifyBeforeExitMenu, PostTask.OnPostListener listener) {
		ModifyAuthenticationSettingRequest request = new ModifyAuthenticationSettingRequest();
		request.list = getAuthJsonString(isVerifyAfterMenuOrder, isVerifyBeforeExitMenu);
		
		PostTask task = new PostTask(ZimeURL.MenuV3.Setting.MODIFY_AUTHENTICATION_URL, request, ModifyAuthenticationSettingResponse.class, listener);
		task.execute();
	}
	
	/**
	 * The output always holds exactly two objects: exit-verification first, then after-order. For
	 * example, (true, false) gives set_value 0 for the exit item and 1 for the after-order item.
	 */
	private static String getAuthJsonString(boolean isVerifyAfterMenuOrder, boolean isVerifyBeforeExitMenu) {
		JSONArray setting = new JSONArray();
		JSONObject verifyBeforeExit = new JSONObject();
		verifyBeforeExit.put("item_id", BusinessSettingItemBean.TYPE_VERIFY_BEFORE_EXIT_MENU);
		verifyBeforeExit.put("set_value", isVerifyBeforeExitMenu ? 1 : 0);
		setting.add(verifyBeforeExit);

		JSONObject verifyAfterOrder = new JSONObject();
		verifyAfterOrder.put("item_id", BusinessSettingItemBean.TYPE_VERIFY_AFTER_MENU_ORDER);
		verifyAfterOrder.put("set_value", isVerifyAfterMenuOrder ? 1 : 0);
		setting.add(verifyAfterOrder);

		return setting.toJSONString();
	}

}
