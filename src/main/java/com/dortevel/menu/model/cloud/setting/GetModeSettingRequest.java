/*
 * Fetches the shop's business-mode settings by posting this request through a BlockingPostTask.
 * The listener receives either a GetModeSettingResponse or a base Response.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取模式设置
 */
public class GetModeSettingRequest extends ShopRequest {

	public void execute(BlockingPostTask.Listener<GetModeSettingResponse, com.dortevel.menu.model.cloud.Response> listener) {
		BlockingPostTask<GetModeSettingResponse, com.dortevel.menu.model.cloud.Response> task = 
			new BlockingPostTask<GetModeSettingResponse, com.dortevel.menu.model.cloud.Response>(
				ZimeURL.MenuV3.Setting.GET_MODE_SETTING, this, 
				GetModeSettingResponse.class, 
				com.dortevel.menu.model.cloud.Response.class, 
				listener);
		// The task is built first and started separately. Nothing is sent until call() runs.
		task.call();
	}
}
