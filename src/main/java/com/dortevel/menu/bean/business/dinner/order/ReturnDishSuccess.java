/*
 * Holds the server's reply after a dish is returned, including the updated order info.
 */
package com.dortevel.menu.bean.business.dinner.order;

/**
 * 成功退菜后返回实体
 * 
 */
public class ReturnDishSuccess {
	public long id;			// 系统id
	public float returned_qty;	// 退菜份数
	public String reason_of_returned; // 退菜理由
	public OrderInfoBean order_info;
}
