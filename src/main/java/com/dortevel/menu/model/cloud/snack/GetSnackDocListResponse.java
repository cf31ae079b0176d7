/*
 * Shape of the snack bill list reply: a count and one summary entry per bill, each with its own
 * nested billing figures, user and order source.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class GetSnackDocListResponse extends Response {

	public int count;
	public List<SnackBillDocItem> bills;

	public static class SnackBillDocItem {
		public long id;
		public int status;
		public long billed_at;
		public String sn;
		public String card_no;
		public String card_no_mode;
		public SnackBillingInfo billing_info;
		public BasicUserBean user;
		public OrderSource source;// 订单来源
		/**
		 * Boxed so the value can be null when a bill has no such order id.
		 */
		public Long shop_mp_order_id;
	}

	public static class SnackBillingInfo {
		public float total;
		public String sn;
		public float discount;
		public float pay;
		public float paid;
		public float offer;
		public float change;
		public float erase;
		public float proceeds;// 实收
	}
}
