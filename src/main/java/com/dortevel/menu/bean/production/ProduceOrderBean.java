/*
 * Plain data holder for a produced order: id, business type, source, pickup number and a
 * produced_at value, with no behaviour.
 */
package com.dortevel.menu.bean.production;

import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;

/**
 * 制作订单数据
 * 
 */
public class ProduceOrderBean {

	public long id;
	
	public BusinessType business_type;
	
	public OrderSource source;
	
	/**
	 * 取餐号
	 */
	public String brand;
	
	public long produced_at;
	
}
