/*
 * Reply to an outside-order reject, with the same fields as the cancel reply; getMessageEvent
 * returns the response itself.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.Response;

public class RejectOutsideOrderResponse extends Response {
	public int id;
	public int status;
	public int shop_id;
	public int user_id;

	@Override
	public RejectOutsideOrderResponse getMessageEvent() {
		return this;
	}
}
