/*
 * Reply to the add-dish-unit call, decoded by fastjson from the response JSON, with an integer id
 * beside the Response fields.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class AddDishUnitResponse extends Response {

	public int id;

	public static AddDishUnitResponse parse(String json) {
		return JSON.parseObject(json, AddDishUnitResponse.class);
	}
}
