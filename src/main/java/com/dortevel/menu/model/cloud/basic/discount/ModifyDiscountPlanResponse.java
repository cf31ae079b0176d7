/*
 * Reply to a discount plan edit with no fields of its own; parse maps JSON onto it with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.discount;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 编辑折扣方案响应对象
 */
public class ModifyDiscountPlanResponse extends Response {

	public static ModifyDiscountPlanResponse parse(String jsonData) {
		return JSON.parseObject(jsonData, ModifyDiscountPlanResponse.class);
	}
}
