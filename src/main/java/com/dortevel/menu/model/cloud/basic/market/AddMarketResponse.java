/*
 * Reply to the add-market call, decoded by fastjson, with the id kept as a string.
 */
package com.dortevel.menu.model.cloud.basic.market;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class AddMarketResponse extends Response {
	/**
	 * ID
	 */
	public String id;

	public static AddMarketResponse parse(String json) {
		return JSON.parseObject(json, AddMarketResponse.class);
	}
}
