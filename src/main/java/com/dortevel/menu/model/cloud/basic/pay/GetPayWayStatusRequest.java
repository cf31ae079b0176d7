/*
 * Posts a request for the payment methods' enabled states; it adds no parts beyond its parent's,
 * and the reply is read as GetPayWayStatusResponse.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 读取支付方式的状态(是否启用)请求
 *
 */
public class GetPayWayStatusRequest extends ShopRequest {
	/**
	 * 使用Post提交
	 */
	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.GET_PAY_WAY_STATUS_URL, this, GetPayWayStatusResponse.class, listener).execute();
	}
}
