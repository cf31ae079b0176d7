package com.dortevel.menu.model.cloud.member.parameter;

import com.dortevel.menu.bean.member.MemberParameterBean;

/**
 * 会员参数-获取响应
 */
public class GetMemberParameterResponse {
	/** 会员参数 */
	public MemberParameterBean member_param;
}
