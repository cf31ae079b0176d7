/*
 * Reply to the delete-dish-unit call; it adds no fields of its own, so parse fills only what
 * Response declares from the JSON text.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class DeleteDishUnitResponse extends Response {

    private static final long serialVersionUID = 7168543415622519829L;

    public static DeleteDishUnitResponse parse(String json) {
        return JSON.parseObject(json, DeleteDishUnitResponse.class);
    }
}
