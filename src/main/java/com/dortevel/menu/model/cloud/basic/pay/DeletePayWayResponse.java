/*
 * Result of deleting payment methods; parse turns a JSON text into this type with fastjson and
 * adds no fields of its own.
 */
package com.dortevel.menu.model.cloud.basic.pay;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 删除支付方式响应
 *
 */
public class DeletePayWayResponse extends Response {
	/**
	 * 将一段Json字符串解析为本实体类
	 *
	 * @param raw Json字符串
	 * @return 本实体类
	 */
	public static DeletePayWayResponse parse(String raw) {
		return JSON.parseObject(raw, DeletePayWayResponse.class);
	}
}
