/*
 * Reply to a discount plan delete with no fields of its own; parse maps JSON onto it with
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.discount;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class DeleteDiscountPlanResponse extends Response {

	public static DeleteDiscountPlanResponse parse(String jsonData) {
		return JSON.parseObject(jsonData, DeleteDiscountPlanResponse.class);
	}
}
