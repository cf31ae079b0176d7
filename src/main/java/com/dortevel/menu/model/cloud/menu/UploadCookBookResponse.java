/*
 * Holds the reply to a cookbook upload; parse maps a JSON string onto it with fastjson, carrying
 * only the fields inherited from Response.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class UploadCookBookResponse extends Response {

    public static UploadCookBookResponse parse(String json) {
        return JSON.parseObject(json, UploadCookBookResponse.class);
    }
}
