/*
 * Binds the order-list reply: the orders, the start time of the business day and a timestamp
 * field.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;

import java.util.List;

/**
 * 获取外卖订单列表
 * 
 */
public class GetTakeoutOrderListResponse {
	/** 订单列表 */
	public List<TakeoutOrderBean> orders;

	/** 营业日开始时间 */
	public long settlement_day_began_at;

	public long timestamp;
}
