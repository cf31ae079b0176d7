/*
 * Result of deleting a category, with no fields beyond Response; parse fills it from a JSON string
 * through fastjson.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class DeleteDishCategoryResponse extends Response {

	private static final long serialVersionUID = 8085509868752374284L;

	public static DeleteDishCategoryResponse parse(String data) {
		return JSON.parseObject(data, DeleteDishCategoryResponse.class);
	}
}
