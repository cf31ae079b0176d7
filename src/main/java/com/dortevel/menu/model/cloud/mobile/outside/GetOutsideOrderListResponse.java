/*
 * One page of outside orders plus a since_id; getMessageEvent returns the response itself,
 * matching the event type the list request names.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.bean.business.mobile.confirm.OutsideOrderListItem;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class GetOutsideOrderListResponse extends Response {
	public List<OutsideOrderListItem> orders;
	public int since_id;

	@Override
	public GetOutsideOrderListResponse getMessageEvent() {
		return this;
	}
}
