/*
 * Asks for takeout orders updated after a given time. The since value is posted to the order-list
 * endpoint, and the reply, with the orders and two time values, is bound to
 * GetTakeoutOrderListResponse.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 获取外卖订单列表
 * 
 */
public class GetTakeoutOrderListRequest extends ShopRequest {
	/** 获取从此时间点后最近更新的外卖订单 */
	public long since;

	public GetTakeoutOrderListRequest(long since) {
		this.since = since;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		// Zero or a negative since is left out of the form entirely. For example, since 0 sends
		// only the base shop parts.
		if (since > 0) {
			parts.add(toStringPart("since", since));
		}
		return parts;
	}

	public void execute(BlockingPostTask.Listener<GetTakeoutOrderListResponse, Response> listener) {
		new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.ORDER_LIST, this,
			GetTakeoutOrderListResponse.class, Response.class, listener).call();
	}
}
