/*
 * Parses the delete-staff reply with fastjson into this Response subclass, which adds no fields.
 */
package com.dortevel.menu.model.cloud.basic.staff;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class DeleteStaffResponse extends Response {

    public static DeleteStaffResponse parse(String response) {
        return JSON.parseObject(response, DeleteStaffResponse.class);
    }
}
