/*
 * Maps the rename reply onto the base Response fields through fastjson's reflective binding.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class RenameCookBookResponse extends Response {

    public static RenameCookBookResponse parse(String json) {
        return JSON.parseObject(json, RenameCookBookResponse.class);
    }
}
