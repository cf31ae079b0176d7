/*
 * Fetches the shop's markets: execute builds a request with no fields of its own, so only the
 * inherited ShopRequest parts are sent, and posts it to the get URL with GetMarketResponse as the
 * reply type.
 */
package com.dortevel.menu.model.cloud.basic.market;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取市场请求
 */
public class GetMarketRequest extends ShopRequest {

	private static final long serialVersionUID = 1L;

	public GetMarketRequest(Context context) {
	}

	public static void execute(Context context, PostTask.OnPostListener listener) {
		GetMarketRequest getMarketRequest = new GetMarketRequest(context);
		PostTask postTask = new PostTask(ZimeURL.MenuV3.Market.GET_URL, getMarketRequest, GetMarketResponse.class,
				listener);
		postTask.execute();
	}
}
