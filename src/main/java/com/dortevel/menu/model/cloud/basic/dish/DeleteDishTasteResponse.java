/*
 * Result of deleting a taste, with no fields beyond Response; parse maps JSON onto it through
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 删除口味
 */
public class DeleteDishTasteResponse extends Response {

	public static DeleteDishTasteResponse parse(String data) {
		return JSON.parseObject(data, DeleteDishTasteResponse.class);
	}
}
