/*
 * Holds the server's reply for a credit member call: a numeric id plus the member bean, both
 * filled from JSON by parse with fastjson.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.model.cloud.Response;

/**
 * 挂账会员Response
 */
public class CreditMemberResponse extends Response {

	public long id;

	public CreditMemberBean member;

	public static CreditMemberResponse parse(String json) {
		return JSON.parseObject(json, CreditMemberResponse.class);
	}

}
