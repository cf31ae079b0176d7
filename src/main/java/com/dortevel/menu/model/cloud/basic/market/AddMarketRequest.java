/*
 * Creates a market: execute copies the name and start time from a MarketBean into a fresh request,
 * toParts sends them as market_name and start_time after the ShopRequest parts, and the request
 * goes to the add URL with AddMarketResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.basic.market;

import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddMarketRequest extends ShopRequest {

	// ////////////////////////////////////////
	// 请求字段
	public String market_name;
	public String start_time;
	// ////////////////////////////////////////


	@Override
	public List<Part> toParts() {
		List<Part> entityParts = super.toParts();

		entityParts.add(toStringPart("market_name", market_name));
		entityParts.add(toStringPart("start_time", start_time));

		return entityParts;
	}


	//执行增加市场POST操作
	public static void execute(MarketBean marketBean, PostTask.OnPostListener listener) {
		AddMarketRequest request = new AddMarketRequest();
		request.market_name = marketBean.name;
		// The start time comes from getStartTime rather than a field, so its text format is
		// whatever MarketBean produces.
		request.start_time = marketBean.getStartTime();

		PostTask postTask = new PostTask(ZimeURL.MenuV3.Market.ADD_URL, request, AddMarketResponse.class, listener);
		postTask.execute();
	}
}
