/*
 * Parses the batch save reply with fastjson, binding a top-level "list" array to DishPrintBean
 * objects.
 */
package com.dortevel.menu.model.cloud.basic.print.association;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class BatchAddDishPrintResponse extends Response {

    /**
     * Stays null when the reply JSON has no "list" key, because fastjson leaves absent fields at
     * their defaults.
     */
    public ArrayList<DishPrintBean> list;

    public static BatchAddDishPrintResponse parse(String response) {
        return JSON.parseObject(response, BatchAddDishPrintResponse.class);
    }
}
