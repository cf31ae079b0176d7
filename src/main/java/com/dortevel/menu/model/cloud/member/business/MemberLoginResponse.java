/*
 * Holds the reply to a member login: parse fills the public fields from a JSON string with
 * fastjson, matching keys such as billing_info and payment_method_id by field name.
 */
package com.dortevel.menu.model.cloud.member.business;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.model.cloud.Response;

/**
 * 会员登录
 */
public class MemberLoginResponse extends Response {

	public MemberBean member;
	public BillInfoBean billing_info;
	public double amount;
	public String payment_method_id;
	public String created_at;
	
	public static MemberLoginResponse parse(String json) {
		return JSON.parseObject(json, MemberLoginResponse.class);
	}
	
}
