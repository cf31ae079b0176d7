/*
 * Holds one document's detail from the server: billing figures, payments, orders, the settling
 * user and the customer count. parse reads the JSON with fastjson and then adjusts each payment
 * entry.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.business.dinner.DocForHereOrderBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 获取单据详细信息接口
 */
public class GetBusinessDocDetailResponse extends Response {
	public BillInfoBean billing_info;
	public String manual_id;
	public ArrayList<PaymentDetailBean> payment_details;
	public ArrayList<DocForHereOrderBean> orders;
	public String settled_by_user_name;
	public int customers;

	public static GetBusinessDocDetailResponse parse(String jsonString) {
		GetBusinessDocDetailResponse response = JSON.parseObject(jsonString, GetBusinessDocDetailResponse.class);
		// Copies pay into amount on every payment, so code that reads amount sees the paid value;
		// payment_details must be present in the JSON, since the loop walks it directly.
		for (PaymentDetailBean payment : response.payment_details) {
			payment.amount = payment.pay;
		}
		return response;
	}

}
