/*
 * Fetches the employee list. execute builds a request that adds no fields of its own and posts it
 * through PostTask, with GetStaffResponse as the result type.
 */
package com.dortevel.menu.model.cloud.basic.staff;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/*
 获取员工请求
 */
public class GetStaffRequest extends ShopRequest {

	private static final long serialVersionUID = 1;

	public GetStaffRequest(Context context) {
	}

	/**
	 * 获取员工列表
	 */
	public static void execute(Context context, PostTask.OnPostListener listener){
		GetStaffRequest request = new GetStaffRequest(context);
		new PostTask(ZimeURL.MenuV3.Staff.GET_URL, request, GetStaffResponse.class, listener).execute();
	}
}
