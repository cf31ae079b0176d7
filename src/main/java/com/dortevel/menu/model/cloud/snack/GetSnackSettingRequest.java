/*
 * Fetches the shop's snack settings, sending only what ShopRequest supplies. execute runs a
 * BlockingPostTask through call(), parsing success as SnackSettingBean and failure as Response
 * before notifying the listener.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

public class GetSnackSettingRequest extends ShopRequest {

	public void execute(BlockingPostTask.Listener<SnackSettingBean, Response> listener) {
		new BlockingPostTask<SnackSettingBean, Response>(ZimeURL.MenuV3.Business.Snack.GET_SNACK_SETTING, this, SnackSettingBean.class,
				Response.class, listener).call();
	}

}
