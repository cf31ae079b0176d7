/*
 * Holds numeric message type codes for the production exchange and builds the string key that
 * identifies a production order.
 */
package com.dortevel.menu.bean.production;

import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;

/**
 * 制作模块协议
 * 
 */
public class ProductionProtocol {

	public static class Client {
		
		/**
		 * 点餐项 - 待制作
		 */
		public static final int TYPE_ORDER_TO_PRODUCE = 10001;
		/**
		 * 账单 - 日结
		 */
		public static final int TYPE_SETTLE_BUSINESS_DAY = 10002;
		/**
		 * 账单 - 退单
		 */
		public static final int TYPE_RETURN_BILL = 10003;
		
	}
	
	public static class Server {
		
		public static final int TYPE_ORDER_PRODUCED = 20001;
	}
	
	/**
	 * 生成订单唯一标识，微信来源的订单不带设备编号
	 */
	public static String generateProductionKey(long id, Integer pad_num, BusinessType businessType, OrderSource source) {
		String key;
		if (source == OrderSource.WECHAT) {
			// Example: id 15, SNACK and WECHAT give SNACK:WECHAT:15; with pad 3 and PAD source,
			// the other branch gives 3:SNACK:PAD:15.
			key = businessType.name() + ":" + source.name() + ":" + id;
		} else {
			// The assert runs only when assertions are enabled; otherwise a null pad_num prints as
			// null in the key.
			assert pad_num != null;
			key = pad_num + ":" + businessType.name() + ":" + source.name() + ":" + id;
		}
		return key;
	}
}
