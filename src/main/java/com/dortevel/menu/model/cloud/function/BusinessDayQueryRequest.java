/*
 * Sends a business-day query that carries only the shop fields from the parent request, and has
 * the reply parsed into BusinessDayQueryResponse for the listener.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 查询营业日请求
 * 
 */
public class BusinessDayQueryRequest extends ShopRequest {

	/**
	 * Builds an empty request and posts it at once, so callers never hold an instance.
	 */
	public static void execute(PostTask.OnPostListener listener) {
		BusinessDayQueryRequest request = new BusinessDayQueryRequest();

		new PostTask(ZimeURL.MenuV3.Business.BUSINESS_DAY_GET_URL, request, BusinessDayQueryResponse.class, listener)
				.execute();
	}

}
