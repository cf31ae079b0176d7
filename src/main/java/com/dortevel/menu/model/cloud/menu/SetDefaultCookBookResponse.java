/*
 * Holds the reply to setting a default cookbook; parse maps a JSON string onto it with fastjson,
 * using only the fields inherited from Response.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class SetDefaultCookBookResponse extends Response {

    public static SetDefaultCookBookResponse parse(String json) {
        return JSON.parseObject(json, SetDefaultCookBookResponse.class);
    }
}
