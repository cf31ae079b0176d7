/*
 * Holds the reply to editing an area; the area's id comes back as a string under tabletype_id, and
 * parse reads it with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class ModifyTableAreaResponse extends Response {
	// 区域的id
	public String tabletype_id;

	public static ModifyTableAreaResponse parse(String json) {
		return JSON.parseObject(json, ModifyTableAreaResponse.class);
	}
}
