/*
 * Reply to the modify-dish-unit call; it declares no fields beyond Response, which parse fills
 * from the JSON text with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

public class ModifyDishUnitResponse extends Response {

    private static final long serialVersionUID = -7716679336727062931L;

    public static ModifyDishUnitResponse parse(String json) {
        return JSON.parseObject(json, ModifyDishUnitResponse.class);
    }
}
