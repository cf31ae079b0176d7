/*
 * Extends a cooking method with the price it adds to an order line, before and after discount.
 * copyFromCookway copies only the base fields, so both prices stay 0 until the order's initPrice
 * fills them.
 */
package com.dortevel.menu.bean.business.snack;

import com.dortevel.menu.bean.basic.dish.CookWayBean;

import java.io.Serializable;

/**
 * 做法
 */
public class SnackCookwayBean extends CookWayBean implements Serializable, Cloneable {

	/** 做法价格 */
	public float price;

	/** 做法金额（折扣后） */
	public float final_price;

	@Override
	public SnackCookwayBean clone() {
		return (SnackCookwayBean) super.clone();
	}

	/**
	 * 由做法生成快餐做法
	 * 
	 * @param cookWayBean
	 * @return
	 */
	public static SnackCookwayBean copyFromCookway(CookWayBean cookWayBean) {
		SnackCookwayBean snackCookwayBean = new SnackCookwayBean();
		snackCookwayBean.id = cookWayBean.id;
		snackCookwayBean.name = cookWayBean.name;
		snackCookwayBean.add_price = cookWayBean.add_price;
		snackCookwayBean.isAddForNum = cookWayBean.isAddForNum;
		return snackCookwayBean;
	}
}
