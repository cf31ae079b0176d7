/*
 * Holds the dish returned after an add; parse maps a JSON string onto this class with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.model.cloud.Response;

/**
 * 添加菜品
 */
public class AddDishResponse extends Response {

	public DishBean dish;

	public static AddDishResponse parse(String data) {
		return JSON.parseObject(data, AddDishResponse.class);
	}
}
