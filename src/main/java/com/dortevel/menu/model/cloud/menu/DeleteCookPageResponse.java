/*
 * Maps the page delete reply onto the base Response fields through fastjson's reflective binding.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class DeleteCookPageResponse extends Response {

    public static DeleteCookPageResponse parse(String json) {
        return JSON.parseObject(json, DeleteCookPageResponse.class);
    }
}
