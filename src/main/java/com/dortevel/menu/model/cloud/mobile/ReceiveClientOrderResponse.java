/*
 * Holds the reply to a client-order confirm as id and status pairs, which getMessageEvent wraps in
 * the event type named by the request's PostTaskNew.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class ReceiveClientOrderResponse extends Response {
	public List<ReceiveClientOrdersItem> client_orders;

	@Override
	public ReceiveClientOrdersEvent getMessageEvent() {
		// The event gets the same list reference, not a copy.
		return new ReceiveClientOrdersEvent(client_orders);
	}

	public static class ReceiveClientOrdersItem {
		public int id;
		public int status;
	}

	public static class ReceiveClientOrdersEvent {
		public List<ReceiveClientOrdersItem> client_orders;

		public ReceiveClientOrdersEvent(List<ReceiveClientOrdersItem> client_orders) {
			this.client_orders = client_orders;
		}
	}
}
