/*
 * Holds the reply to adding a table: the new table's numeric id and its table_id string, read from
 * JSON by fastjson.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class AddTableResponse extends Response{

	// 新增桌子的ID
	public Long id;

	public String table_id;

	public static AddTableResponse parse(String json) {
		return JSON.parseObject(json, AddTableResponse.class);
	}
}
