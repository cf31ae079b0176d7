package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.PostTask2;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取验证设置
 */
public class GetAuthenticationSettingRequest extends ShopRequest {

	/**
	 * Posts this shop request to the authentication setting URL. The listener receives flags
	 * derived in GetAuthenticationSettingResponse.setList.
	 */
	public void execute(PostTask2.Listener<GetAuthenticationSettingResponse, com.dortevel.menu.model.cloud.Response> listener) {
		PostTask2<GetAuthenticationSettingResponse, com.dortevel.menu.model.cloud.Response> task = 
			new PostTask2<GetAuthenticationSettingResponse, com.dortevel.menu.model.cloud.Response>(
				ZimeURL.MenuV3.Setting.GET_AUTHENTICATION_URL, this, 
				GetAuthenticationSettingResponse.class, 
				com.dortevel.menu.model.cloud.Response.class, 
				listener);
		task.call();
	}
}
