/*
 * Reply to an outside-order cancel; getMessageEvent returns the response itself, so listeners read
 * these fields directly.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.Response;

public class CancelOutsideOrderResponse extends Response {
	public int id;
	public int status;
	public int shop_id;
	public int user_id;

	@Override
	public CancelOutsideOrderResponse getMessageEvent() {
		return this;
	}
}
