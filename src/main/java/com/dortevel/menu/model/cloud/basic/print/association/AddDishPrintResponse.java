/*
 * Turns the JSON reply to a single dish print save into this Response subclass with fastjson,
 * adding no fields of its own.
 */
package com.dortevel.menu.model.cloud.basic.print.association;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class AddDishPrintResponse extends Response {

    public static AddDishPrintResponse parse(String response) {
        return JSON.parseObject(response, AddDishPrintResponse.class);
    }
}
