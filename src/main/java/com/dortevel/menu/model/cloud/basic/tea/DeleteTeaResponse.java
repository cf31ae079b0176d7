/*
 * Reply to deleting teas, with no fields of its own; parse maps a JSON string onto it with
 * fastjson.
 */
package com.dortevel.menu.model.cloud.basic.tea;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class DeleteTeaResponse extends Response {

    public static DeleteTeaResponse parse(String json) {
        return JSON.parseObject(json, DeleteTeaResponse.class);
    }

}
