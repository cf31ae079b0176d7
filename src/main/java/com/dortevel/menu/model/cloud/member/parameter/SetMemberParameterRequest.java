/*
 * Saves member parameters: the constructor stores the bean, toParts serialises it to JSON under
 * member_param after the ShopRequest parts, and execute builds a BlockingPostTask on this instance
 * for the set URL and invokes it directly with call(), with SetMemberParameterResponse and
 * Response as the reply types given to the listener.
 */
package com.dortevel.menu.model.cloud.member.parameter;

import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 会员参数-设置请求
 */
public class SetMemberParameterRequest extends ShopRequest {
	/** 会员参数 */
	public MemberParameterBean member_param;

	/**
	 * The bean is held by reference and only serialised when toParts runs.
	 */
	public SetMemberParameterRequest(MemberParameterBean memberParamBean) {
		member_param = memberParamBean;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		// 会员参数 -> JSON
		parts.add(toStringPart("member_param", JsonUtils.toJson(member_param)));
		return parts;
	}

	/**
	 * 后台线程
	 * 
	 * @param listener
	 */
	public void execute(
			BlockingPostTask.Listener<SetMemberParameterResponse, Response> listener) {
		BlockingPostTask<SetMemberParameterResponse, Response> task = new BlockingPostTask<SetMemberParameterResponse, Response>(
				ZimeURL.MenuV3.Member.MemberParameter.SET_MEMBER_PARAMETER_URL,
				this, SetMemberParameterResponse.class, Response.class,
				listener);
		task.call();
	}
}
