/*
 * Holds the credit member list; parse maps a JSON string onto it with fastjson, reading the array
 * from the key list.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

/**
 * 挂账会员列表Response
 */
public class CreditMemberListResponse extends Response {

	public List<CreditMemberBean> list;

	public static CreditMemberListResponse parse(String json) {
		return JSON.parseObject(json, CreditMemberListResponse.class);
	}

}
