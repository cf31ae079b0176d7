/*
 * Reply to the add-tea post, holding the resulting teas in list; parse maps a JSON string onto
 * this class with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.tea;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class AddTeaResponse extends Response {

    public ArrayList<TeaBean> list;

    public static AddTeaResponse parse(String json) {
        return JSON.parseObject(json, AddTeaResponse.class);
    }
}
