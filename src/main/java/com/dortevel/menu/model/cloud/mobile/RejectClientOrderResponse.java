/*
 * Holds the reply to a client-order reject as a list of ids, and getMessageEvent wraps that same
 * list in a RejectClientOrderEvent, the event type named by RejectClientOrderRequest.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.model.cloud.Response;

import java.util.List;

/**
 * 拒绝客户端下单响应
 */
public class RejectClientOrderResponse extends Response {
	public List<RejectClientOrderItem> client_orders;

	@Override
	public RejectClientOrderEvent getMessageEvent() {
		return new RejectClientOrderEvent(client_orders);
	}

	/**
	 * Unlike the confirm reply item, this carries only an id and no status.
	 */
	public static class RejectClientOrderItem {
		public int id;
	}

	public static class RejectClientOrderEvent {
		public List<RejectClientOrderItem> client_orders;

		public RejectClientOrderEvent(List<RejectClientOrderItem> client_orders) {
			this.client_orders = client_orders;
		}
	}
}
