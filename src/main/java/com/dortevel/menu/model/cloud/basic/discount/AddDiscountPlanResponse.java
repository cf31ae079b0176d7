/*
 * Reply to a discount plan add, carrying the plan's id as a String; parse reads it from JSON with
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.discount;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/**
 * 新增折扣方案响应对象
 */
public class AddDiscountPlanResponse extends Response {

	/** 折扣方案ID */
	public String id;
	
	public static AddDiscountPlanResponse parse(String jsonData) {
		return JSON.parseObject(jsonData, AddDiscountPlanResponse.class);
	}
}
