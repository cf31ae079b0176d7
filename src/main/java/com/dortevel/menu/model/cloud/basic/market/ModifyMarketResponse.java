/*
 * Reply to the modify-market call; it adds no fields to Response and parse decodes it with
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.market;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 更新市场响应
 * 
 */
public class ModifyMarketResponse extends Response {

	public static ModifyMarketResponse parse(String json) {
		return JSON.parseObject(json, ModifyMarketResponse.class);
	}
}
