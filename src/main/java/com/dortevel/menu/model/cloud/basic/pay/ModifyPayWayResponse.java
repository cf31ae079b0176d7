/*
 * Result of updating a payment method; parse builds it from a JSON text with fastjson and adds no
 * fields of its own.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 修改支付方式响应
 *
 */
public class ModifyPayWayResponse extends Response {
	/**
	 * 将一段Json字符串解析为本实体类
	 *
	 * @param raw Json字符串
	 * @return 本实体类
	 */
	public static ModifyPayWayResponse parse(String raw) {
		return JSON.parseObject(raw, ModifyPayWayResponse.class);
	}
}
