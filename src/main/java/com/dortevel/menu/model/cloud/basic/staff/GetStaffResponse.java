/*
 * Parses the employee list reply with fastjson, binding the "list" array to StaffBean objects.
 */
package com.dortevel.menu.model.cloud.basic.staff;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class GetStaffResponse extends Response {

	/**
	 * Null when the reply has no "list" key.
	 */
	public ArrayList<StaffBean> list;

    public static GetStaffResponse parse(String response){
        return JSON.parseObject(response, GetStaffResponse.class);
    }
}
