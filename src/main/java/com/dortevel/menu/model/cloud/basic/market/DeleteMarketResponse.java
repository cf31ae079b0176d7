/*
 * Reply to the delete-market call; it has no fields of its own and parse decodes it with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.market;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 删除市场响应
 * 
 */
public class DeleteMarketResponse extends Response {

	public static DeleteMarketResponse parse(String json) {
		return JSON.parseObject(json, DeleteMarketResponse.class);
	}
}
