package com.dortevel.menu.model.cloud.basic.pay;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 新增支付方式响应
 *
 */
public class AddPayWayResponse extends Response {
	/**
	 * 返回新增的支付方式的ID
	 */
	public int id;

	/**
	 * 将一段Json字符串解析为本实体类
	 *
	 * @param raw Json字符串
	 * @return 本实体类
	 */
	public static AddPayWayResponse parse(String raw) {
		// Fields are filled by matching JSON keys, so id takes the reply's "id" value.
		return JSON.parseObject(raw, AddPayWayResponse.class);
	}
}
