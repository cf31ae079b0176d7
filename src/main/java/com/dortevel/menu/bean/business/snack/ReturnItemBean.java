package com.dortevel.menu.bean.business.snack;

/**
 * 退菜参数
 */
public class ReturnItemBean {

	/** 订单明细id */
	public long id;
	/** 退菜数量 */
	public float returned_qty;
	/** 退菜原因 */
	public String reason_of_return;
}
