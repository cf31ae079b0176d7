/*
 * Parses the reply listing dish print settings with fastjson, binding the "list" array to
 * DishPrintBean objects.
 */
package com.dortevel.menu.model.cloud.basic.print.association;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class GetDishPrintResponse extends Response {

    /**
     * Null when the reply has no "list" key.
     */
    public ArrayList<DishPrintBean> list;

    public static GetDishPrintResponse parse(String response) {
        return JSON.parseObject(response, GetDishPrintResponse.class);
    }
}
