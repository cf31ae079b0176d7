/*
 * Reply to the get-dish-unit call; fastjson fills list with UnitBean objects from the JSON array
 * under that key, leaving it null when the key is absent.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class GetDishUnitResponse extends Response {

    private static final long serialVersionUID = -8588957593218096438L;

    public ArrayList<UnitBean> list;

    public static GetDishUnitResponse parse(String json) {
        return JSON.parseObject(json, GetDishUnitResponse.class);
    }
}
