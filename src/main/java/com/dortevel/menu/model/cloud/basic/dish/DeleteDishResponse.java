/*
 * Wraps the delete-dish reply in the shared Response type and adds only a fastjson parse.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 删除菜品
 */
public class DeleteDishResponse extends Response {

	/**
	 * Builds this response from the reply JSON with fastjson.
	 */
	public static DeleteDishResponse parse(String data) {
		return JSON.parseObject(data, DeleteDishResponse.class);
	}
}
