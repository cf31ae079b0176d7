/*
 * Parses the add/subtract-points reply with fastjson; it declares no fields, so only the Response
 * fields are filled.
 */
package com.dortevel.menu.model.cloud.member.points;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

/** 增减积分响应类 */
public class AddSubPointsResponse extends Response {

    /**
     * 解析增减积分响应类
     * 
     * @param json
     */
    public static AddSubPointsResponse parse(String json) {
        return JSON.parseObject(json, AddSubPointsResponse.class);
    }

}
