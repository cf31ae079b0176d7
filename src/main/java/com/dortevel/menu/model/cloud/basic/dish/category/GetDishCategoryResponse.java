/*
 * Holds the returned categories in items. parse maps a JSON string onto this class with fastjson,
 * so the list is filled only when the JSON key is items.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

/**
 * 获取所有分类
 * 
 */
public class GetDishCategoryResponse extends Response {

	private static final long serialVersionUID = 7321201775948735857L;
	public ArrayList<CategoryBean> items;

	public static GetDishCategoryResponse parse(String data) {
		return JSON.parseObject(data, GetDishCategoryResponse.class);
	}
}
