/*
 * Holds the reply to a table delete; it adds no fields to Response, and parse reads it with
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 删除桌子的响应
 *
 */
public class DeleteTableResponse  extends Response {

	public static DeleteTableResponse parse(String json) {
		return JSON.parseObject(json, DeleteTableResponse.class);
	}
}
