package com.dortevel.menu.model.cloud.mobile.selfhelp;

import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;

import java.util.List;

/**
 * Plain class with no Response parent, parsed by BlockingPostTask.
 */
public class MpOrderListResponse {
	public long settlement_day_began_at;
	public long timestamp;
	public List<MpSelfOrderBean> orders;
}
