/*
 * Reply to the sold-out dish delete post. It adds no fields, so `parse` fills only what the base
 * Response declares.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class SoldOutDishDeleteResponse extends Response {
    public static SoldOutDishDeleteResponse parse(String responseText) {
        return JSON.parseObject(responseText, SoldOutDishDeleteResponse.class);
    }
}
