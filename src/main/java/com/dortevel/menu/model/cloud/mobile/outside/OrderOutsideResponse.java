/*
 * Reply to the ORDER post, with the order's id, sn, status, user, table and timestamps;
 * getMessageEvent returns the response itself.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.model.cloud.Response;

public class OrderOutsideResponse extends Response {
	public int id;
	public String sn;
	public int status;
	public int user_id;
	public int table_id;
	public long created_at;
	public long updated_at;

	@Override
	public OrderOutsideResponse getMessageEvent() {
		return this;
	}
}
