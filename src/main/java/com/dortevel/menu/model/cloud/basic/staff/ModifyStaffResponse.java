/*
 * Parses the modify-staff reply with fastjson into this Response subclass, which adds no fields.
 */
package com.dortevel.menu.model.cloud.basic.staff;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/*
 修改员工响应
 */
public class ModifyStaffResponse extends Response {

	public static ModifyStaffResponse parse(String response) {
		return JSON.parseObject(response, ModifyStaffResponse.class);
	}
}
