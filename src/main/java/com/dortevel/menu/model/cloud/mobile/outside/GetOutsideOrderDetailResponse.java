/*
 * Detail of one outside order with its customer and ordered items; getMessageEvent returns this
 * object as its own event.
 */
package com.dortevel.menu.model.cloud.mobile.outside;

import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class GetOutsideOrderDetailResponse extends Response {
	public int id;
	public int customers;
	public String remark;
	public long appointment_time;
	public CustomerItem customer;
	public List<OrderItemBean> items;

	@Override
	public GetOutsideOrderDetailResponse getMessageEvent() {
		return this;
	}

	/**
	 * Shape the customer field is parsed into: an id with account and name strings.
	 */
	public static class CustomerItem {
		public int id;
		public String account;
		public String name;
	}
}
