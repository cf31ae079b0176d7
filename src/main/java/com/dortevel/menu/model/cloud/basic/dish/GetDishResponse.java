/*
 * Holds the returned dishes in list; parse fills it from JSON with fastjson, leaving list null
 * when that key is absent.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 获取所有菜品
 * 
 */
public class GetDishResponse extends Response {

	public ArrayList<DishBean> list;

	public static GetDishResponse parse(String data) {
		return JSON.parseObject(data, GetDishResponse.class);
	}
}
