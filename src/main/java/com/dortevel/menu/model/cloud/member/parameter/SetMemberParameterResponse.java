package com.dortevel.menu.model.cloud.member.parameter;

import com.dortevel.menu.model.cloud.Response;

/**
 * 会员参数-设置响应
 */
public class SetMemberParameterResponse extends Response {

}
