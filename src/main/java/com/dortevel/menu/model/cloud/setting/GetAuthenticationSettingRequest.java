/*
 * Fetches the shop's verification settings by posting this request through a BlockingPostTask. The
 * listener receives either a GetAuthenticationSettingResponse or a base Response.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取验证设置
 */
public class GetAuthenticationSettingRequest extends ShopRequest {

	public void execute(BlockingPostTask.Listener<GetAuthenticationSettingResponse, com.dortevel.menu.model.cloud.Response> listener) {
		BlockingPostTask<GetAuthenticationSettingResponse, com.dortevel.menu.model.cloud.Response> task = 
			new BlockingPostTask<GetAuthenticationSettingResponse, com.dortevel.menu.model.cloud.Response>(
				ZimeURL.MenuV3.Setting.GET_AUTHENTICATION_URL, this, 
				GetAuthenticationSettingResponse.class, 
				com.dortevel.menu.model.cloud.Response.class, 
				listener);
		// The task is built first and started separately. Nothing is sent until call() runs.
		task.call();
	}
}
