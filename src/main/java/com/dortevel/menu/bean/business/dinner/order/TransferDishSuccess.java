/*
 * Holds the server's reply after dishes move between orders, giving the source and the target
 * order details.
 */
package com.dortevel.menu.bean.business.dinner.order;

import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;

/**
 * 转菜成功结果
 * （没有更新订单信息）
 * 
 */
public class TransferDishSuccess {
	
	public OrderDetailsBean src_order_details;
	public OrderDetailsBean des_order_details;

}
