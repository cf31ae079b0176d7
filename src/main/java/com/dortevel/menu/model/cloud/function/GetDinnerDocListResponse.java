/*
 * Holds a page of business documents from the server and turns each one into a list row. fastjson
 * fills bills with nested BusinessDocBill and BusinessDocBillingInfo objects, and
 * getBusinessDocList then flattens each bill, its billing info and its table into a
 * BusinessDocForHereItemBean.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.table.TableBasicBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取单据列表接口
 */
public class GetDinnerDocListResponse extends Response {
	public List<BusinessDocBill> bills;

	public static GetDinnerDocListResponse parse(String jsonString) {
		return JSON.parseObject(jsonString, GetDinnerDocListResponse.class);
	}

	/**
	 * Builds a fresh list on each call, one item per bill in server order; bills must be present
	 * and every bill needs non-null billing_info and table, since each is dereferenced directly.
	 */
	public List<BusinessDocForHereItemBean> getBusinessDocList() {
		List<BusinessDocForHereItemBean> list = new ArrayList<BusinessDocForHereItemBean>();
		for (BusinessDocBill business : bills) {
			BusinessDocForHereItemBean item = new BusinessDocForHereItemBean();
			item.id = business.id;
			item.sn = business.billing_info.sn;
			item.shop_order_sn = business.shop_order_sn;
			item.table_name = business.table.name;
			item.total = business.billing_info.total;
			item.proceeds = business.billing_info.proceeds;
			item.opened_at = business.opened_at;
			item.billed_at = business.billed_at;
			// The cashier shown is the user who settled the bill, and the status comes from the
			// billing info rather than the bill.
			item.cashier_name = business.settled_by_user_name;
			item.status = business.billing_info.status;
			list.add(item);
		}
		return list;
	}

	/**
	 * One bill as sent by the server; opened_at and billed_at are copied unchanged into the list
	 * item.
	 */
	public static class BusinessDocBill {
		public int id;
		public String shop_order_sn;
		public long opened_at;
		public int settled_by_user_id;
		public String settled_by_user_name;
		public long billed_at;
		public BusinessDocBillingInfo billing_info;
		public TableBasicBean table;
	}

	/**
	 * Settlement figures of a bill; of these, getBusinessDocList uses only sn, status, total and
	 * proceeds.
	 */
	public static class BusinessDocBillingInfo {
		public int id; // 结算记录id
		public String sn; // 账单号
		public String order_number; // 订单序号
		public int status; // 结算状态
		public float total; // 应结账合计
		public float pay; // 本次付款金额
		public float change; // 找零金额
		public float proceeds; // 实收金额
		public float unpaid; // 欠款金额
		public float paid; // 还款金额
		public float erased; // 抹零金额
		public float discount; // 订单折扣额
		public float offer; // 订单赠送额
		public float fee; // 服务费金额
		public float free; // 免单金额
	}
}
