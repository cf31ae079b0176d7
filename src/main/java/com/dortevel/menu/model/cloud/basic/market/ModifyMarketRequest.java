/*
 * Updates a market: execute copies the id, name and start time from a MarketBean, toParts sends
 * them as id, market_name and start_time after the ShopRequest parts, and the request is posted to
 * the modify URL with ModifyMarketResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.basic.market;

import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 更新市场
 */
public class ModifyMarketRequest extends ShopRequest {

	// ////////////////////////////////////////
	// 请求字段
	public String id;
	public String market_name;
	public String start_time;
	// ////////////////////////////////////////

	@Override
	public List<Part> toParts() {
		List<Part> entityParts = super.toParts();

		// Only this id part differs from AddMarketRequest; name and start time are sent the same
		// way.
		entityParts.add(toStringPart("id", id));
		entityParts.add(toStringPart("market_name", market_name));
		entityParts.add(toStringPart("start_time", start_time));

		return entityParts;
	}

	//执行更新市场POST操作
	public static void execute(MarketBean marketBean, PostTask.OnPostListener listener) {
		ModifyMarketRequest request = new ModifyMarketRequest();
		request.id = marketBean.id;
		request.market_name = marketBean.name;
		request.start_time = marketBean.getStartTime();

		PostTask postTask = new PostTask(ZimeURL.MenuV3.Market.MODIFY_URL, request, ModifyMarketResponse.class,
				listener);
		postTask.execute();
	}
}
