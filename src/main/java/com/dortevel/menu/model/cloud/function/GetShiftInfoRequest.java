/*
 * Fetches shift handover reconciliation data for the shop and adds no fields beyond the parent's.
 * execute posts through BlockingPostTask, reading a success as ShiftCheckInfoBean and a failure as
 * a plain Response for the listener.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取交班对帐信息接口
 * 
 */
public class GetShiftInfoRequest extends ShopRequest {

	public void execute(BlockingPostTask.Listener<ShiftCheckInfoBean, Response> listener) {
		new BlockingPostTask<ShiftCheckInfoBean, Response>(ZimeURL.MenuV3.Business.BUSINESS_SHIFT_INFO_GET_URL, this,
				ShiftCheckInfoBean.class, Response.class, listener).call();
	}
}
