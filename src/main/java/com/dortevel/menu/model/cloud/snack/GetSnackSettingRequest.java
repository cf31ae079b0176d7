package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.model.cloud.PostTask2;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetSnackSettingRequest extends ShopRequest {

	/**
	 * On success the listener gets a SnackSettingBean; errors come as a plain Response. call()
	 * starts the task.
	 */
	public void execute(PostTask2.Listener<SnackSettingBean, Response> listener) {
		new PostTask2<SnackSettingBean, Response>(ZimeURL.MenuV3.Business.Snack.GET_SNACK_SETTING, this, SnackSettingBean.class,
				Response.class, listener).call();
	}

}
