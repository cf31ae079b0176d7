/*
 * Carries the id, device number, business type and source that generateProductionKey needs to
 * identify an order being withdrawn; pad_num may be null for WeChat orders.
 */
package com.dortevel.menu.bean.production;

import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;

/**
 * 应该从制作系统中退单的数据模型
 *
 */
public class ReturnedProductionBillBean {

	/**
	 * id
	 */
	public long id;
	
	/**
	 * 设备编号，非微信来源的订单用它区分各设备产生的订单。
	 */
	public Integer pad_num;
	
	public BusinessType business_type;
	
	public OrderSource source;
	
}
