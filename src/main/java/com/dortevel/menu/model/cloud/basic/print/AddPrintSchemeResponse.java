/*
 * Result of creating a print scheme; parse fills id from the JSON text with fastjson and leaves it
 * 0 if the key is absent.
 */
package com.dortevel.menu.model.cloud.basic.print;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 增加配置方案响应
 *
 */
public class AddPrintSchemeResponse extends Response {
	/**
	 * 新增方案的ID
	 */
	public int id;

	/**
	 * 将一段Json字符串解析为本实体类
	 *
	 * @param raw Json字符串
	 * @return 本实体类
	 */
	public static AddPrintSchemeResponse parse(String raw) {
		return JSON.parseObject(raw, AddPrintSchemeResponse.class);
	}
}
