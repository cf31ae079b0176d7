/*
 * Result of updating a print scheme; parse reads it from a JSON text with fastjson and declares no
 * fields of its own.
 */
package com.dortevel.menu.model.cloud.basic.print;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 修改方案响应
 *
 */
public class ModifyPrintSchemeResponse extends Response {
	/**
	 * 将一段Json字符串解析为本实体类
	 *
	 * @param raw Json字符串
	 * @return 本实体类
	 */
	public static ModifyPrintSchemeResponse parse(String raw) {
		return JSON.parseObject(raw, ModifyPrintSchemeResponse.class);
	}

}
