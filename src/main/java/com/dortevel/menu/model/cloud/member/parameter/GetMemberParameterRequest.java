/*
 * Fetches the member parameters: execute builds a BlockingPostTask on this instance for the get
 * URL, with GetMemberParameterResponse and Response as the two reply types passed to the listener,
 * and runs it at once.
 */
package com.dortevel.menu.model.cloud.member.parameter;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 会员参数-获取请求
 */
public class GetMemberParameterRequest extends ShopRequest {

	/**
	 * 后台线程
	 * 
	 * @param listener
	 */
	public void execute(BlockingPostTask.Listener<GetMemberParameterResponse, Response> listener) {
		BlockingPostTask<GetMemberParameterResponse, Response> task = new BlockingPostTask<GetMemberParameterResponse, Response>(
				ZimeURL.MenuV3.Member.MemberParameter.GET_MEMBER_PARAMETER_URL,
				this, GetMemberParameterResponse.class, Response.class,
				listener);
		// The task is invoked directly with call() here rather than handed to an executor.
		task.call();
	}
}
