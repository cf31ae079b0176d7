package com.dortevel.menu.bean.production;

import com.dortevel.menu.bean.basic.dish.UnitBean;

/**
 * 制作订单套餐菜品项
 * 
 */
public class ProductionOrderPkgBean {

	/**
	 * id
	 */
	public long id;
	
	/**
	 * 菜品id
	 */
	public String dish_id;
	
	/**
	 * 菜品名
	 */
	public String name;
	
	/**
	 * 数量
	 */
	public float qty;
	
	/**
	 * 单位
	 */
	public UnitBean unit;
}
