/*
 * Reply listing teas as TeaBean entries; parse maps a JSON string onto this class with fastjson.
 */
package com.dortevel.menu.model.cloud.basic.tea;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class GetTeaResponse extends Response {

    public ArrayList<TeaBean> list;

    public static GetTeaResponse parse(String json) {
        return JSON.parseObject(json, GetTeaResponse.class);
    }

}
