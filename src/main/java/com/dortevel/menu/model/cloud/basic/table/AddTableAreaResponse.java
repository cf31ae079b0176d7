/*
 * Holds the reply to adding an area, which carries the new area's id; parse reads it from JSON
 * with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class AddTableAreaResponse extends Response {
	// 新增的区域的id
	public int id;

	public static AddTableAreaResponse parse(String json) {
		return JSON.parseObject(json, AddTableAreaResponse.class);
	}
}
