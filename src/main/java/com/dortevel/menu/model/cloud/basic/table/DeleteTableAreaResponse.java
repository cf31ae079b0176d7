/*
 * Holds the reply to an area delete; it adds no fields to Response, and parse reads it with
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 删除区域的json
 */
public class DeleteTableAreaResponse extends Response {

	public static DeleteTableAreaResponse parse(String json) {
		return JSON.parseObject(json, DeleteTableAreaResponse.class);
	}

}
